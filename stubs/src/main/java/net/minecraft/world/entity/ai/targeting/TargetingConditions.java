// Stand-in for Minecraft's TargetingConditions: whether one entity may target another (combat, range, sight).
package net.minecraft.world.entity.ai.targeting;

import javax.annotation.Nullable;
import net.minecraft.world.entity.*;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;

    private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }
    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        checkLineOfSight = false;
        return this;
    }

    /**
     * Does nothing here. Minecraft scales the range by how visible the target is, and this stub
     * never applies that scaling.
     */
    public TargetingConditions ignoreInvisibilityTesting() { return this; }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.canBeSeenByAnyone()) return false;
        if (attacker == null) return !isCombat || target.canBeSeenAsEnemy();
        if (isCombat && (!attacker.canAttack(target) || attacker.isAlliedTo(target))) return false;
        if (range > 0.0) {
            // Range is never scaled by the target's visibility (sneaking, invisibility, mob
            // heads), unlike Minecraft.
            double max = Math.max(range, 2.0);
            if (attacker.distanceToSqr(target.getX(), target.getY(), target.getZ()) > max * max) return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob) || attacker.hasLineOfSight(target);
    }
}
