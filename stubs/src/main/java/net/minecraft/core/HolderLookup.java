// Stand-in for Minecraft's HolderLookup: its Provider hands codecs their ops (every registry is built in here).
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup<T> {
    interface Provider {
        /** Stand-in: the game wraps the ops in RegistryOps; here the registries are global, so the ops are returned as they are. */
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) { return ops; }
    }
}
