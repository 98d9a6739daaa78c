/*
 * Picks wander destinations for the companion. When it has an anchor and stands farther from it
 * than 70 percent of the anchor radius, the next target is drawn toward the anchor. Otherwise the
 * water-avoiding parent picks as usual.
 */
package net.valreren.companion.ai;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Wandering behaviour that respects the companion stay position. Instead of
 * drifting freely it biases every new roaming target back towards the anchor
 * once the companion strays too far.
 */
public class CompanionStrollGoal extends WaterAvoidingRandomStrollGoal {

    private static final double BIAS_THRESHOLD = 0.7;

    private final CompanionEntity companion;

    public CompanionStrollGoal(CompanionEntity companion, double speedModifier, int interval) {
        super(companion, speedModifier, interval);
        this.companion = companion;
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        BlockPos anchor = companion.getAnchorPosition();
        if (anchor != null) {
            double radius = companion.getAnchorRadius();
            double limit = radius * BIAS_THRESHOLD;
            // Squared distances are compared. With a radius of 10 the limit is 7, so bias starts
            // once the companion is more than 7 blocks from the anchor centre (distance squared
            // over 49).
            if (companion.distanceToSqr(Vec3.atCenterOf(anchor)) > limit * limit) {
                // This searches up to 10 blocks horizontally and 7 vertically, with an angle limit
                // of pi over two toward the anchor. A null result falls through to the normal
                // stroll.
                Vec3 biased = DefaultRandomPos.getPosTowards(companion, 10, 7,
                        Vec3.atBottomCenterOf(anchor), (float) Math.PI / 2F);
                if (biased != null) {
                    return biased;
                }
            }
        }
        return super.getPosition();
    }
}
