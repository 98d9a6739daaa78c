package net.valreren.companion.ai;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Context aware melee attack goal. In addition to the regular melee attack
 * behaviour it raises the shield while close to the target between strikes and
 * lowers it again when a strike is due or the target is out of range.
 */
public class CompanionMeleeAttackGoal extends MeleeAttackGoal {

    /**
     * Kept squared so it compares directly with distanceToSqr; the shield range itself is 8
     * blocks.
     */
    private static final double SHIELD_RANGE_SQR = 8.0 * 8.0;

    private final CompanionEntity companion;

    public CompanionMeleeAttackGoal(CompanionEntity companion, double speedModifier, boolean followTargetEvenIfNotSeen) {
        super(companion, speedModifier, followTargetEvenIfNotSeen);
        this.companion = companion;
    }

    @Override
    protected int getAttackInterval() {
        // The config value is in ticks; adjustedTickDelay scales it for goals that are not ticked
        // every game tick.
        return adjustedTickDelay(CompanionConfig.ATTACK_INTERVAL_TICKS.get());
    }

    @Override
    public void stop() {
        super.stop();
        // Without this the companion would keep blocking after the fight ends or the goal is
        // interrupted.
        lowerShield();
    }

    @Override
    public void tick() {
        super.tick();
        // Runs after super.tick so the attack countdown already reflects this tick's strike.
        updateShield();
    }

    /**
     * Raises the shield when the target gets close and lowers it before a strike.
     */
    private void updateShield() {
        // Without a shield in the offhand an item already in use is left alone.
        if (!hasShield()) {
            return;
        }
        LivingEntity target = companion.getTarget();
        if (target == null || !target.isAlive()) {
            lowerShield();
            return;
        }
        boolean engaged = companion.distanceToSqr(target) <= SHIELD_RANGE_SQR;
        // A countdown of zero or less means a strike is due, so the shield is lowered on that
        // tick.
        boolean swingSoon = getTicksUntilNextAttack() <= 0;
        if (engaged && !swingSoon) {
            // Only start once; restarting every tick would reset the item use.
            if (!companion.isUsingItem()) {
                companion.startUsingItem(InteractionHand.OFF_HAND);
            }
        } else {
            lowerShield();
        }
    }

    private boolean hasShield() {
        ItemStack offhand = companion.getOffhandItem();
        return offhand.getItem() instanceof ShieldItem;
    }

    private void lowerShield() {
        if (companion.isUsingItem()) {
            companion.stopUsingItem();
        }
    }
}
