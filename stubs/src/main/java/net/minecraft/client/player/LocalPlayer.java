// Stand-in for Minecraft's LocalPlayer: the client's own player; closing a menu closes the server's too.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public void closeContainer() {
        // Closes the server menu directly, whereas Minecraft sends a close packet, and it does so
        // only when the container ids match.
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(getUUID());
        if (player != null && player.containerMenu.containerId == containerMenu.containerId) {
            player.closeContainer();
        }
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
