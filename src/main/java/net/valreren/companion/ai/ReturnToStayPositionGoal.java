/*
 * Walks the companion back toward its anchor with hysteresis. It starts when the companion is
 * outside the anchor radius and keeps running until it is within 60 percent of that radius, so it
 * does not flicker at the edge. Path targets are refreshed every twenty adjusted ticks. Within 16
 * blocks the target is the anchor itself; farther out it is an intermediate random point leaning
 * toward the anchor.
 */
package net.valreren.companion.ai;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Brings the companion back into its guard radius whenever it drifts too far
 * from the stay position.
 */
public class ReturnToStayPositionGoal extends Goal {

    /**
     * For example, with radius 10 the goal starts beyond 10 blocks and ends inside 6 blocks.
     */
    private static final double RETURN_FACTOR = 0.6;
    private static final int RECALC_INTERVAL = 20;

    private final CompanionEntity companion;
    private final double speedModifier;
    private int timeToRecalcPath;

    public ReturnToStayPositionGoal(CompanionEntity companion, double speedModifier) {
        this.companion = companion;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        BlockPos anchor = companion.getAnchorPosition();
        if (anchor == null) {
            return false;
        }
        double radius = companion.getAnchorRadius();
        return companion.distanceToSqr(Vec3.atCenterOf(anchor)) > radius * radius;
    }

    @Override
    public boolean canContinueToUse() {
        BlockPos anchor = companion.getAnchorPosition();
        if (anchor == null) {
            return false;
        }
        double inner = companion.getAnchorRadius() * RETURN_FACTOR;
        return companion.distanceToSqr(Vec3.atCenterOf(anchor)) > inner * inner;
    }

    @Override
    public void stop() {
        companion.getNavigation().stop();
        this.timeToRecalcPath = 0;
    }

    @Override
    public void tick() {
        // The counter is 0 after construction or stop, so the first tick of a run drops it below
        // zero and paths at once.
        if (--this.timeToRecalcPath > 0) {
            return;
        }
        this.timeToRecalcPath = this.adjustedTickDelay(RECALC_INTERVAL);
        BlockPos anchor = companion.getAnchorPosition();
        if (anchor == null) {
            return;
        }
        Vec3 target = nextStepTowards(Vec3.atBottomCenterOf(anchor));
        if (target != null) {
            companion.getNavigation().moveTo(target.x, target.y, target.z, speedModifier);
        }
    }

    /**
     * Returns null when the random search finds no point. tick then keeps any current path and
     * retries after the next interval.
     */
    @Nullable
    private Vec3 nextStepTowards(Vec3 anchor) {
        // 256 is 16 squared, so within 16 blocks navigation heads straight to the anchor's bottom
        // centre.
        if (companion.distanceToSqr(anchor) < 256.0) {
            return anchor;
        }
        // Beyond 16 blocks, step towards a random position biased toward the anchor.
        return DefaultRandomPos.getPosTowards(companion, 16, 7, anchor, (float) (Math.PI / 4.0));
    }
}
