// Stand-in for NeoForge's PacketDistributor: sends payloads between the single-player client and its integrated server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.player == null) {
            throw new IllegalStateException("Cannot send a payload to the server: no client is connected");
        }
        MinecraftServer server = minecraft.getSingleplayerServer();
        ServerPlayer sender = server.getPlayerList().getPlayer(minecraft.player.getUUID());
        NetworkRegistry.deliver(payload, false, sender, server::execute);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, false, sender, server::execute);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        // A payload for any player other than the local single-player one is dropped silently,
        // whereas NeoForge sends it over that player's connection.
        if (minecraft == null || minecraft.player == null || !minecraft.player.getUUID().equals(player.getUUID())) {
            return;
        }
        NetworkRegistry.deliver(payload, true, minecraft.player, minecraft::execute);
        for (CustomPacketPayload p : payloads) NetworkRegistry.deliver(p, true, minecraft.player, minecraft::execute);
    }
}
