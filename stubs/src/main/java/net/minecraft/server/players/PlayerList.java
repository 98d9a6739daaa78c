// Stand-in for Minecraft's PlayerList: logs players in by name (offline UUID), keeps their data between visits, respawns them.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();
    private final Map<UUID, ResourceKey<Level>> savedDimension = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer logIn(String name, int permissionLevel) {
        // The UUID always comes from the offline-mode derivation of the name; in online mode
        // Minecraft takes it from the authentication service.
        UUID id = UUIDUtil.createOfflinePlayerUUID(name);
        ServerPlayer online = getPlayer(id);
        if (online != null) logOut(online);
        GameProfile profile = new GameProfile(id, name);
        ServerLevel level = server.getLevel(savedDimension.getOrDefault(id, Level.OVERWORLD));
        ServerPlayer player = new ServerPlayer(server, level == null ? server.overworld() : level, profile);
        CompoundTag saved = savedData.get(id);
        if (saved != null) player.load(saved);
        player.setPermissionLevel(permissionLevel);
        server.getProfileCache().add(profile);
        player.serverLevel().addFreshEntity(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logOut(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        savedDimension.put(player.getUUID(), player.level().dimension());
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(player);
        player.remove(reason);
        // The new player always starts at BlockPos.ZERO in the overworld, and no respawn event is
        // posted; Minecraft uses the bed, anchor or world spawn and its respawn dimension, and
        // NeoForge posts PlayerRespawnEvent.
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), player.getGameProfile());
        fresh.restoreFrom(player, keepAllPlayerData);
        fresh.serverLevel().addFreshEntity(fresh);
        players.add(fresh);
        return fresh;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}
