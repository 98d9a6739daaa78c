// Stand-in for Minecraft's ServerPlayer: a logged-in player on the integrated server; keeps and prints what it is told.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.attachment.AttachmentInternals;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final List<Component> receivedMessages = new ArrayList<>();
    private int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    public boolean setGameMode(GameType type) {
        return gameMode.changeGameModeForPlayer(type);
    }

    @Override
    public boolean isCreative() {
        return gameMode != null && gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode != null && gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, serverLevel(), position(), this, permissionLevel);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Messages are kept in a list and printed to standard output; Minecraft's ServerPlayer
        // sends them to the client instead.
        receivedMessages.add(message);
        System.out.println("[chat] " + message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        receivedMessages.add(message);
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        if (isClientPlayer(minecraft)) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            if (extraDataWriter != null) extraDataWriter.accept(buf);
            // The screen opens directly on the local client only when its player has this UUID;
            // Minecraft sends an open-screen packet instead, so in this stub other players get no
            // screen.
            openClientMenu(menu.getType(), containerCounter, minecraft.player.getInventory(), buf, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    private static <T extends AbstractContainerMenu> void openClientMenu(MenuType<T> type, int id, Inventory inventory,
                                                                         RegistryFriendlyByteBuf buf, Component title) {
        MenuScreens.openScreen(type, type.create(id, inventory, buf), inventory, title);
    }

    private boolean isClientPlayer(@Nullable Minecraft minecraft) {
        return minecraft != null && minecraft.player != null && minecraft.player.getUUID().equals(getUUID());
    }

    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        if (containerMenu != inventoryMenu && isClientPlayer(minecraft)) minecraft.player.clientSideCloseContainer();
        doCloseContainer();
    }

    public void doCloseContainer() {
        if (containerMenu == inventoryMenu) return;
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Respawn is queued for the next server tick without any request; in Minecraft the player
        // respawns only when the client asks from the death screen.
        server.execute(() -> {
            if (server.getPlayerList().getPlayer(getUUID()) == this) server.getPlayerList().respawn(this, false, RemovalReason.KILLED);
        });
    }

    /**
     * Only attachments, permission level and game mode carry over; Minecraft's restoreFrom also
     * copies items, experience and more.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        AttachmentInternals.copyEntityAttachments(that, this, !keepEverything);
        permissionLevel = that.permissionLevel;
        setGameMode(that.gameMode.getGameModeForPlayer());
    }

    @Override
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel from = serverLevel();
        ServerLevel to = transition.newLevel();
        if (to != from) {
            if (containerMenu != inventoryMenu) closeContainer();
            setLevel(to);
            to.addFreshEntity(this);
        }
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        if (to != from) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        return this;
    }
}
