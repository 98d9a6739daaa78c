// Stand-in for Minecraft's ClientGamePacketListener: the client side of the game protocol (a marker here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
