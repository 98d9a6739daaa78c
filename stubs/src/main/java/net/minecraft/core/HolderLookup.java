// Stand-in for Minecraft's HolderLookup: its Provider hands codecs their ops (every registry is built in here).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup<T> {
    interface Provider {
        /**
         * Ops come back unwrapped here; Minecraft wraps them in RegistryOps.
         */
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) { return ops; }
    }
}
