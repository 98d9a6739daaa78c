// Stand-in for Minecraft's PathNavigation: straight-line walking at movement speed x speed modifier per tick, up to an entity's side; no path finding.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable private Vec3 target;
    protected double speedModifier;
    private boolean canFloat;
    private double keepAway;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always returns true and stores a bare point, unlike Minecraft, which builds a path and
     * returns false when none is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        keepAway = 0.0;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        keepAway = (mob.getBbWidth() + entity.getBbWidth()) / 2.0;
        return true;
    }
    public void stop() { target = null; }
    public boolean isDone() { return target == null; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }

    /**
     * Moves the mob in a straight line on the horizontal plane, with no collision, blocks,
     * climbing or change of Y. canFloat is stored but has no effect.
     */
    public void tick() {
        if (target == null) return;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        if (distance - keepAway <= step) {
            if (distance > keepAway) mob.setPos(target.x - dx / distance * keepAway, mob.getY(), target.z - dz / distance * keepAway);
            target = null;
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        mob.setYRot(yaw);
        mob.setPos(mob.getX() + dx / distance * step, mob.getY(), mob.getZ() + dz / distance * step);
    }
}
