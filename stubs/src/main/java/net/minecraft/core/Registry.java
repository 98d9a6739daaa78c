// Stand-in for Minecraft's Registry: values by id and key, with the static register calls.
package net.minecraft.core;

import com.mojang.serialization.*;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    @Nullable ResourceLocation getKey(T value);
    int getId(@Nullable T value);
    @Nullable T byId(int id);
    @Nullable T get(@Nullable ResourceLocation id);
    boolean containsKey(ResourceLocation id);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Optional<T> getOptional(@Nullable ResourceLocation id) { return Optional.ofNullable(get(id)); }

    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                v -> Optional.ofNullable(getKey(v)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key() + ": " + v)));
    }

    @SuppressWarnings("unchecked")
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        return register((Registry<T>) registry, ResourceKey.create(((Registry<T>) registry).key(), id), value);
    }

    /**
     * Only a MappedRegistry is accepted here. Minecraft casts to WritableRegistry and passes
     * built-in registration info.
     */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<? super V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(ResourceKey.create(registry.key(), id), value);
    }
}
