// Stand-in for Minecraft's SkullBlockEntity: only its profile lookup by name, answered from the server's profile cache.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public class SkullBlockEntity {
    public static CompletableFuture<Optional<GameProfile>> fetchGameProfile(String name) {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft == null ? null : minecraft.getSingleplayerServer();
        if (server == null || server.getProfileCache() == null) {
            return CompletableFuture.completedFuture(Optional.empty());
        }
        return CompletableFuture.completedFuture(server.getProfileCache().get(name));
    }
}
