// Stand-in for Minecraft's Packet: a message for a packet listener (a marker here; nothing goes over a wire).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
