// Stand-in for Minecraft's CompassItemPropertyFunction: the needle angle (0..1) toward a target, spinning without one.
package net.minecraft.client.renderer.item;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;

public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    private static final int SPIN_TICKS = 40;
    private final CompassTarget compassTarget;

    public CompassItemPropertyFunction(CompassTarget compassTarget) {
        this.compassTarget = compassTarget;
    }

    @Override
    public float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
        if (entity == null) {
            return 0.0F;
        }
        GlobalPos target = compassTarget.getPos(level, stack, entity);
        double dx = target == null ? 0 : target.pos().getX() + 0.5 - entity.getX();
        double dz = target == null ? 0 : target.pos().getZ() + 0.5 - entity.getZ();
        if (target == null || !target.dimension().equals(entity.level().dimension()) || dx * dx + dz * dz < 1.0E-5) {
            return Math.floorMod(entity.level().getGameTime() + seed, SPIN_TICKS) / (float) SPIN_TICKS;
        }
        double towardTarget = Math.atan2(dz, dx) / (2.0 * Math.PI);
        double facing = entity.getYRot() / 360.0;
        double angle = 0.75 + towardTarget - facing;
        // The angle is returned at once, unlike Minecraft, which eases the needle toward it with a
        // wobble.
        return (float) (angle - Math.floor(angle));
    }

    public interface CompassTarget {
        @Nullable
        GlobalPos getPos(ClientLevel level, ItemStack stack, Entity entity);
    }
}
