// Stand-in for Minecraft's DefaultRandomPos: random walk targets around a mob, or within an angle towards a point.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int radius, int verticalDistance) {
        // Both methods ignore the vertical range and never return null, unlike Minecraft, which
        // samples walkable spots within that height and may find none.
        return at(mob, mob.getRandom().nextDouble() * Math.PI * 2, radius);
    }

    @Nullable
    public static Vec3 getPosTowards(PathfinderMob mob, int radius, int yRange, Vec3 towards, double amplitude) {
        double angle = Math.atan2(towards.z - mob.getZ(), towards.x - mob.getX());
        return at(mob, angle + (mob.getRandom().nextDouble() * 2.0 - 1.0) * amplitude, radius);
    }

    private static Vec3 at(PathfinderMob mob, double angle, int radius) {
        double distance = Math.sqrt(mob.getRandom().nextDouble()) * radius;
        BlockPos pos = BlockPos.containing(mob.getX() + Math.cos(angle) * distance, mob.getY(), mob.getZ() + Math.sin(angle) * distance);
        return Vec3.atBottomCenterOf(pos);
    }
}
