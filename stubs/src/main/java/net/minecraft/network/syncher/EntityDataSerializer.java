// Stand-in for Minecraft's EntityDataSerializer: the kind of a synched value (no network here, so only copying).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) { return value; }
}
