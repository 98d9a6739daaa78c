// Stand-in for Minecraft's MappedRegistry: a writable registry keeping entries in registration order.
package net.minecraft.core;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.resources.*;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Registration is never refused for a frozen registry, unlike Minecraft, whose built-in
     * registries reject new entries once frozen.
     */
    Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (!entryKey.isFor(key)) throw new IllegalArgumentException(entryKey + " does not belong to " + key);
        if (byLocation.containsKey(entryKey.location()) || ids.containsKey(value)) throw new IllegalStateException("Adding duplicate key or value '" + entryKey + "' to registry " + key);
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), ref);
        ids.put(value, byId.size());
        byId.add(ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override @Nullable public ResourceLocation getKey(T value) { Integer id = ids.get(value); return id == null ? null : byId.get(id).key().location(); }
    @Override public int getId(@Nullable T value) { return ids.getOrDefault(value, -1); }
    @Override @Nullable public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override @Nullable public T get(@Nullable ResourceLocation id) { Holder.Reference<T> r = byLocation.get(id); return r == null ? null : r.value(); }
    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
