package net.valreren.companion.util;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Moves a companion to its player, across dimensions if needed, keeping the
 * entity itself rather than spawning a replacement.
 */
public final class CompanionTeleport {

    /**
     * Horizontal and vertical reach passed to findNear when looking for a spot around the player's
     * block.
     */
    private static final int SEARCH_HORIZONTAL = 4;
    private static final int SEARCH_VERTICAL = 3;

    private CompanionTeleport() {
    }

    /**
     * Brings {@code companion} to {@code player}'s position, whatever dimension
     * either of them is now in. Returns the companion wherever it ends up - a
     * dimension change may hand back a different entity instance - or null if the
     * move did not produce a companion.
     *
     * A safe spot near the player is searched for first; the player's own position
     * is the fallback.
     */
    @Nullable
    public static CompanionEntity toPlayer(CompanionEntity companion, ServerPlayer player) {
        ServerLevel destination = player.serverLevel();
        Vec3 position = SafePosition
                .findNear(destination, player.blockPosition(),
                        SEARCH_HORIZONTAL, SEARCH_VERTICAL, companion.getBoundingBox(),
                        player, destination.getRandom())
                .orElseGet(player::position);

        // Stop the current path so the companion does not keep following a route planned from
        // where it was.
        companion.getNavigation().stop();

        // Same level: a plain teleport keeps this instance.
        if (companion.level() == destination) {
            companion.teleportTo(position.x, position.y, position.z);
            companion.markTeleported();
            return companion;
        }

        // After a dimension change, only the returned entity is used, since the old reference may
        // no longer be the live one. It arrives at rest, facing the player's yaw with zero pitch.
        Entity moved = companion.changeDimension(new DimensionTransition(
                destination, position, Vec3.ZERO, player.getYRot(), 0.0F,
                DimensionTransition.DO_NOTHING));
        if (moved instanceof CompanionEntity travelled) {
            travelled.markTeleported();
            return travelled;
        }
        return null;
    }
}
