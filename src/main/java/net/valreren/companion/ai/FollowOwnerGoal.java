/*
 * Moves the companion toward its owner while it is in FOLLOW mode and not working. canUse fires
 * once the owner is at least the configured start distance away, and it caches that owner. tick
 * looks at the owner and repaths on a countdown. The goal ends when the owner is within the stop
 * distance, navigation is done, or the mode or working state changes. While it runs, water pathing
 * cost is zero; stop puts back the previous value and clears the cached owner.
 */
package net.valreren.companion.ai;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.pathfinder.PathType;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Keeps the companion close to its owner while in FOLLOW mode. The goal has a
 * configurable start and stop distance.
 */
public class FollowOwnerGoal extends Goal {

    private static final int RECALC_INTERVAL = 10;

    private final CompanionEntity companion;
    private final PathNavigation navigation;
    private final double speedModifier;

    @Nullable
    private LivingEntity owner;
    private int timeToRecalcPath;
    /**
     * Holds the water malus captured in start so that stop can undo the zero cost set for
     * following.
     */
    private float oldWaterCost;

    public FollowOwnerGoal(CompanionEntity companion, double speedModifier) {
        this.companion = companion;
        this.navigation = companion.getNavigation();
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (companion.getBehaviorMode() != BehaviorMode.FOLLOW || companion.isWorking()) {
            return false;
        }
        LivingEntity candidate = companion.getOwnerInLevel();
        if (candidate == null || candidate.isSpectator()) {
            return false;
        }
        double start = CompanionConfig.FOLLOW_START_DISTANCE.get();
        // With a start distance of 10, a companion 9 blocks away gives 81 < 100, so the goal stays
        // idle.
        if (companion.distanceToSqr(candidate) < start * start) {
            return false;
        }
        this.owner = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // The goal also ends once navigation has no path left, even if the owner is still beyond
        // the stop distance. canUse can then start it again on a later evaluation.
        if (owner == null || navigation.isDone()) {
            return false;
        }
        if (companion.getBehaviorMode() != BehaviorMode.FOLLOW || companion.isWorking()) {
            return false;
        }
        double stop = CompanionConfig.FOLLOW_STOP_DISTANCE.get();
        return companion.distanceToSqr(owner) > stop * stop;
    }

    @Override
    public void start() {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = companion.getPathfindingMalus(PathType.WATER);
        companion.setPathfindingMalus(PathType.WATER, 0.0F);
    }

    @Override
    public void stop() {
        this.owner = null;
        this.navigation.stop();
        companion.setPathfindingMalus(PathType.WATER, this.oldWaterCost);
    }

    @Override
    public void tick() {
        if (owner == null) {
            return;
        }
        companion.getLookControl().setLookAt(owner, 10.0F, companion.getMaxHeadXRot());
        // start resets the counter to 0, so the first tick paths at once. After that it repaths
        // every RECALC_INTERVAL ticks, as scaled by adjustedTickDelay.
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = this.adjustedTickDelay(RECALC_INTERVAL);
            navigation.moveTo(owner, speedModifier);
        }
    }
}
