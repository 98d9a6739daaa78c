// Stand-in for Minecraft's DataComponentType: a kind of item data with its save codec and network codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    @Nullable Codec<T> codec();
    StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec();

    default boolean isTransient() { return codec() == null; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        @Nullable private Codec<T> codec;
        @Nullable private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }
        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; return this; }

        /**
         * Without networkSynchronized the network codec stays null here, unlike Minecraft, which
         * derives it from the save codec and fails if neither is given.
         */
        public DataComponentType<T> build() { return new SimpleType<>(codec, streamCodec); }

        record SimpleType<T>(@Nullable Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) implements DataComponentType<T> {
            @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            @Override public boolean equals(Object o) { return this == o; }
            @Override public int hashCode() { return System.identityHashCode(this); }
        }
    }
}
