// Stand-in for Minecraft's client: one instance beside the integrated server, no window; screens, level view, player.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Minecraft {
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    private final MinecraftServer server;
    private final SkinManager skinManager = new SkinManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(font, entityModels);

    private Minecraft(MinecraftServer server) {
        this.server = server;
    }

    public static Minecraft start(MinecraftServer server, ServerPlayer serverPlayer) {
        Minecraft minecraft = new Minecraft(server);
        instance = minecraft;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        minecraft.level = new ClientLevel(server, serverPlayer.level().dimension());
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, serverPlayer.getGameProfile());
        minecraft.tick();
        return minecraft;
    }

    @Nullable
    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            // Screens are always initialised at a fixed 427 by 240 GUI size, whereas the real
            // client uses the scaled window size.
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /**
     * The task runs at once on the calling thread, whereas the real client queues tasks from other
     * threads onto its own loop.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Instead of receiving packets, tick copies position, dimension, inventory and the matching
     * open menu from the server player straight into the local player.
     */
    public void tick() {
        ServerPlayer source = server.getPlayerList().getPlayer(player.getUUID());
        if (source != null) {
            if (!source.level().dimension().equals(level.dimension())) {
                level = new ClientLevel(server, source.level().dimension());
                player.setLevel(level);
            }
            player.moveTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
            for (int i = 0; i < source.getInventory().getContainerSize(); i++) {
                copy(source.getInventory().getItem(i), i, player.getInventory().getItem(i), null);
            }
            player.getInventory().selected = source.getInventory().selected;
            AbstractContainerMenu from = source.containerMenu;
            AbstractContainerMenu to = player.containerMenu;
            if (from != to && from.containerId == to.containerId && from.slots.size() == to.slots.size()) {
                for (int i = 0; i < from.slots.size(); i++) {
                    copy(from.slots.get(i).getItem(), i, to.slots.get(i).getItem(), to);
                }
            }
        }
        skinManager.finishDownloads();
        if (screen != null) {
            screen.tick();
        }
    }

    private void copy(ItemStack from, int index, ItemStack to, @Nullable AbstractContainerMenu menu) {
        if (!ItemStack.matches(from, to)) {
            if (menu == null) {
                player.getInventory().setItem(index, from.copy());
            } else {
                menu.slots.get(index).set(from.copy());
            }
        }
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
