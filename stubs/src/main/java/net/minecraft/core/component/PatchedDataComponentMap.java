// Stand-in for Minecraft's PatchedDataComponentMap: a prototype map plus the changes made to it (an ItemStack's components).
package net.minecraft.core.component;

import java.util.*;
import javax.annotation.Nullable;

@SuppressWarnings("unchecked")
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) { this.prototype = prototype; }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
        PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
        map.applyPatch(patch);
        return map;
    }

    @Override @Nullable public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T old = (T) get(type);
        if (Objects.equals(value, prototype.get(type))) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    @Nullable public <T> T remove(DataComponentType<? extends T> type) { return (T) set((DataComponentType<Object>) type, null); }

    public void applyPatch(DataComponentPatch changes) { changes.map.forEach((type, value) -> set((DataComponentType<Object>) type, value.orElse(null))); }
    public DataComponentPatch asPatch() { return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new LinkedHashMap<>(patch)); }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof PatchedDataComponentMap m && m.prototype.equals(prototype) && m.patch.equals(patch); }
    @Override public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
    @Override public String toString() { return "{" + prototype + " patched with " + patch + "}"; }
}
