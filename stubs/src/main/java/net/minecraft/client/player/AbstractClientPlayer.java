// Stand-in for Minecraft's AbstractClientPlayer: a player on the client; game mode read from the integrated server.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    /**
     * Game mode comes from the server player with the same UUID, not from client player-list info
     * as in Minecraft; a missing one gives false.
     */
    private ServerPlayer serverSide() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft == null ? null : minecraft.getSingleplayerServer().getPlayerList().getPlayer(getUUID());
    }

    @Override
    public boolean isSpectator() {
        ServerPlayer player = serverSide();
        return player != null && player.isSpectator();
    }

    @Override
    public boolean isCreative() {
        ServerPlayer player = serverSide();
        return player != null && player.isCreative();
    }
}
