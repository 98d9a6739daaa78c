// Stand-in for NeoForge's DeferredHolder: a registry entry's key, bound to its value once RegisterEvent ran.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.*;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    protected final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = Objects.requireNonNull(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // The value comes only from bind, when RegisterEvent runs, whereas NeoForge's holder can
        // also look it up in the registry.
        return (T) Objects.requireNonNull(value, () -> "Trying to access unbound value: " + key);
    }

    public ResourceLocation getId() {
        return key.location();
    }

    void bind(R value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeferredHolder<?, ?> h && h.key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
