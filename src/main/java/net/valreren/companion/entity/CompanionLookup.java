package net.valreren.companion.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.valreren.companion.registry.ModEntities;

/**
 * Finds companions across loaded levels by owner.
 */
public final class CompanionLookup {
    private CompanionLookup() {}

    /** All living companions owned by {@code ownerId} that are loaded in {@code level}. */
    public static List<? extends CompanionEntity> inLevel(ServerLevel level, UUID ownerId) {
        // Dead or removed entities are excluded. Companions with no owner never match, because the
        // comparison runs on ownerId.
        return level.getEntities(ModEntities.COMPANION.get(),
                c -> c.isAlive() && ownerId.equals(c.getOwnerUUID()));
    }

    /** The first matching companion in {@code level}, if any. */
    public static Optional<CompanionEntity> firstInLevel(ServerLevel level, UUID ownerId) {
        List<? extends CompanionEntity> found = inLevel(level, ownerId);
        // If several companions match, the one returned depends on the order getEntities returns
        // them in.
        return found.isEmpty() ? Optional.empty() : Optional.of(found.get(0));
    }

    /** A companion owned by {@code ownerId} anywhere on the server, if one is loaded. */
    public static Optional<CompanionEntity> anywhere(MinecraftServer server, UUID ownerId) {
        // Only loaded entities are found. Levels are checked in getAllLevels order, and the first
        // hit wins.
        for (ServerLevel level : server.getAllLevels()) {
            Optional<CompanionEntity> found = firstInLevel(level, ownerId);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }

    /** Convenience overload for callers that only have a {@link Player}. */
    public static Optional<CompanionEntity> of(Player player) {
        // There is no server on the client side, so the result is empty there.
        if (player.getServer() == null) {
            return Optional.empty();
        }
        return anywhere(player.getServer(), player.getUUID());
    }
}
