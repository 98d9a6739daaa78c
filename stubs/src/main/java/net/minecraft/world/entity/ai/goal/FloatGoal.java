// Stand-in for Minecraft's FloatGoal: holds the jump flag while the mob is in water (nothing sinks here).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
        mob.getNavigation().setCanFloat(true);
    }

    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public boolean requiresUpdateEveryTick() { return true; }
}
