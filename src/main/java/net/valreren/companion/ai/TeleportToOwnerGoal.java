/*
 * Teleports a companion in FOLLOW mode that is not working to its owner once it is farther away
 * than the configured teleport distance. canUse does its remaining checks only every twenty ticks,
 * and it needs canTeleportNow and a companion that is neither riding nor ridden. The goal acts
 * once in start, since canContinueToUse is always false. start asks SafePosition.findNear for a
 * point near the owner that fits the companion's bounding box. On success it stops navigation,
 * moves the companion and calls markTeleported.
 */
package net.valreren.companion.ai;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.util.SafePosition;

/**
 * Failsafe that transports the companion back to its owner when it has fallen
 * behind further than the configured teleport distance in FOLLOW mode. The
 * teleport search uses the companion bounding box.
 */
public class TeleportToOwnerGoal extends Goal {

    private static final int CHECK_INTERVAL = 20;
    private static final int SEARCH_HORIZONTAL = 5;
    private static final int SEARCH_VERTICAL = 4;

    private final CompanionEntity companion;
    /**
     * Countdown between checks. It starts at 0, so the first eligible call evaluates at once. It
     * does not count down while the mode or working check fails, because those checks come first.
     */
    private int nextCheck;

    public TeleportToOwnerGoal(CompanionEntity companion) {
        this.companion = companion;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (companion.getBehaviorMode() != BehaviorMode.FOLLOW || companion.isWorking()) {
            return false;
        }
        if (--nextCheck > 0) {
            return false;
        }
        nextCheck = CHECK_INTERVAL;
        if (!companion.canTeleportNow() || companion.isPassenger() || companion.isVehicle()) {
            return false;
        }
        LivingEntity owner = companion.getOwnerInLevel();
        if (owner == null || owner.isSpectator()) {
            return false;
        }
        double threshold = CompanionConfig.TELEPORT_DISTANCE.get();
        // For example, a threshold of 12 triggers at 13 blocks (169 > 144).
        return companion.distanceToSqr(owner) > threshold * threshold;
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }

    @Override
    public void start() {
        LivingEntity owner = companion.getOwnerInLevel();
        if (owner == null) {
            return;
        }
        // The search spans 5 blocks horizontally and 4 vertically around the owner's block. If the
        // Optional is empty, the companion stays put and the next try waits for the check
        // countdown.
        Optional<Vec3> destination = SafePosition.findNear(companion.level(), owner.blockPosition(),
                SEARCH_HORIZONTAL, SEARCH_VERTICAL, companion.getBoundingBox(), owner, companion.getRandom());
        destination.ifPresent(position -> {
            companion.getNavigation().stop();
            companion.teleportTo(position.x, position.y, position.z);
            companion.markTeleported();
            CompanionMod.LOGGER.debug("[Companion] {} teleported back to its owner",
                    companion.getCompanionId());
        });
    }
}
