/*
 * A target goal that only acts while the companion's task is DEFEND_BASE, scanning at most once
 * every SCAN_INTERVAL calls to canUse. canUse stores the nearest hostile in candidate, and start()
 * hands it to the companion as its target, so start relies on a preceding successful canUse. The
 * quiet flag, shared by both methods, makes ENEMY_SPOTTED play once per engagement and AREA_CLEAR
 * once after it.
 */
package net.valreren.companion.ai.task;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;

/**
 * While defending, targets the nearest monster around the companion's task anchor (or the
 * companion itself when there is no anchor).
 */
public class DefendAreaGoal extends TargetGoal {
    /** Ticks between scans for hostiles. */
    private static final int SCAN_INTERVAL = 10;

    /**
     * Kept as CompanionEntity for getTask, say and getTaskAnchor.
     */
    private final CompanionEntity companion;
    private @Nullable LivingEntity candidate;
    /**
     * Starts at 0, so the first call under DEFEND_BASE scans at once; it only counts down while
     * that task is active.
     */
    private int scanTimer;
    private boolean quiet = true; // true until an enemy is announced; set again once the area is clear

    public DefendAreaGoal(CompanionEntity companion) {
        // The false argument is TargetGoal's mustSee flag.
        super(companion, false);
        this.companion = companion;
        setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (companion.getTask() != CompanionTask.DEFEND_BASE) {
            return false;
        }
        // With the timer reset to 10, the next nine calls return false and the tenth scans again.
        if (--scanTimer > 0) {
            return false;
        }
        scanTimer = SCAN_INTERVAL;

        candidate = nearestHostile();
        if (candidate == null) {
            // Threat cleared — say so once, then go quiet until something new appears.
            if (!quiet && companion.getTarget() == null) {
                companion.say(CompanionDialogue.AREA_CLEAR);
                quiet = true;
            }
            return false;
        }
        // If canAttack rejects the candidate, start() is not called and quiet keeps its value.
        return canAttack(candidate, TargetingConditions.DEFAULT);
    }

    @Override
    public void start() {
        companion.setTarget(candidate);
        if (quiet) {
            companion.say(CompanionDialogue.ENEMY_SPOTTED);
            quiet = false;
        }
        super.start();
    }

    private @Nullable LivingEntity nearestHostile() {
        // WORK_RADIUS is read on every scan, so a config change takes effect on the next one.
        BlockPos center = companion.getTaskAnchor() != null ? companion.getTaskAnchor() : companion.blockPosition();
        double radius = CompanionConfig.WORK_RADIUS.get();

        List<Mob> hostiles = companion.level().getEntitiesOfClass(Mob.class,
                new AABB(center).inflate(radius),
                mob -> mob instanceof Enemy && mob.isAlive() && !companion.isAlliedTo(mob));

        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Mob hostile : hostiles) {
            // Distance is taken from the companion, not from the anchor, so the closest hostile to
            // where the companion stands wins.
            double distance = companion.distanceToSqr(hostile);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = hostile;
            }
        }
        return best;
    }
}
