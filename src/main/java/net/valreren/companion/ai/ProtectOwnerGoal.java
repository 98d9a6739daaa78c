/*
 * Gives the companion a target based on its owner's recent fights. With assist false, it answers
 * whoever last hurt the owner. With assist true, it joins the owner's last attack on a hostile or
 * a player. canUse checks, in order, the config toggle, owner presence, a new timestamp, alliance,
 * distance and attackability. start sets the target and records the timestamp, so the same hit is
 * not acted on twice.
 */
package net.valreren.companion.ai;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Lightweight guard AI. When enabled, it inspects the owner's recent combat
 * state and assigns a threat near the companion as its target.
 */
public class ProtectOwnerGoal extends TargetGoal {

    private final CompanionEntity companion;
    private final boolean assist;
    @Nullable
    private LivingEntity candidate;
    /**
     * Holds the owner timestamp that was last acted on. start copies the owner's current value
     * here, and canUse rejects a matching one.
     */
    private int lastSeenTimestamp;

    public ProtectOwnerGoal(CompanionEntity companion, boolean assist) {
        super(companion, false);
        this.companion = companion;
        this.assist = assist;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (!CompanionConfig.ENABLE_AUTO_DEFENSE.get()) {
            return false;
        }
        LivingEntity owner = companion.getOwnerInLevel();
        if (owner == null || owner.isSpectator()) {
            return false;
        }
        // The assist flag selects which pair of owner fields is read: the mob the owner last hurt,
        // or the mob that last hurt the owner.
        LivingEntity target = assist ? owner.getLastHurtMob() : owner.getLastHurtByMob();
        int timestamp = assist ? owner.getLastHurtMobTimestamp() : owner.getLastHurtByMobTimestamp();
        if (target == null || timestamp == lastSeenTimestamp) {
            return false;
        }
        if (assist && !(target instanceof Enemy) && !(target instanceof Player)) {
            // Only assist attacks on hostiles or players.
            return false;
        }
        if (companion.isAlliedTo(target) || target == companion) {
            return false;
        }
        double radius = CompanionConfig.DEFENSE_RADIUS.get();
        // Distance is measured from the companion, not the owner. With a radius of 16, a target 20
        // blocks away (400 > 256) is ignored.
        if (companion.distanceToSqr(target) > radius * radius) {
            return false;
        }
        // candidate is stored before the attackability check. start only runs when that check
        // passes, so it uses the value set here.
        this.candidate = target;
        return this.canAttack(target, TargetingConditions.DEFAULT);
    }

    @Override
    public void start() {
        companion.setTarget(candidate);
        LivingEntity owner = companion.getOwnerInLevel();
        if (owner != null) {
            lastSeenTimestamp = assist ? owner.getLastHurtMobTimestamp() : owner.getLastHurtByMobTimestamp();
        }
        super.start();
    }
}
