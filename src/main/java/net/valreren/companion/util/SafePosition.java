package net.valreren.companion.util;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Finds a spot near a position where an entity's box can stand: in air, on a solid block
 * and clear of the entity it is placed beside.
 */
public final class SafePosition {

    /** Random columns tried before giving up. */
    private static final int MAX_ATTEMPTS = 16;

    private SafePosition() {
    }

    /**
     * A standable spot within {@code horizontal} blocks sideways and {@code vertical} blocks up or
     * down of {@code origin}: random columns are tried, each from the origin's height outwards, and
     * empty is returned when none of {@link #MAX_ATTEMPTS} columns has one.
     */
    public static Optional<Vec3> findNear(Level level, BlockPos origin, int horizontal, int vertical,
                                          AABB box, Entity anchor, RandomSource random) {
        Vec3 center = box.getCenter();
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            int dx = random.nextInt(2 * horizontal + 1) - horizontal;
            int dz = random.nextInt(2 * horizontal + 1) - horizontal;
            for (int step = 0; step <= 2 * vertical; step++) {
                BlockPos feet = origin.offset(dx, step % 2 == 0 ? step / 2 : -(step + 1) / 2, dz);
                Vec3 position = Vec3.atBottomCenterOf(feet);
                AABB placed = box.move(position.x - center.x, position.y - box.minY, position.z - center.z);
                if (canStand(level, feet, placed) && !placed.intersects(anchor.getBoundingBox())) {
                    return Optional.of(position);
                }
            }
        }
        return Optional.empty();
    }

    /** Solid ground under the feet and only air, hence no fluid, inside the box. */
    private static boolean canStand(Level level, BlockPos feet, AABB placed) {
        if (!level.getBlockState(feet.below()).isSolid()) {
            return false;
        }
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(placed.minX, placed.minY, placed.minZ),
                BlockPos.containing(placed.maxX - 1.0E-7, placed.maxY - 1.0E-7, placed.maxZ - 1.0E-7))) {
            if (!level.getBlockState(pos).isAir()) {
                return false;
            }
        }
        return true;
    }
}
