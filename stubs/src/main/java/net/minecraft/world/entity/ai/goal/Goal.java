// Stand-in for Minecraft's Goal: one behaviour of a mob, with the control flags it holds while running.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }

    public void start() { }
    public void stop() { }
    public boolean requiresUpdateEveryTick() { return false; }

    public void tick() { }

    public void setFlags(EnumSet<Flag> flagSet) {
        flags.clear();
        flags.addAll(flagSet);
    }

    public EnumSet<Flag> getFlags() { return flags; }

    protected int adjustedTickDelay(int delay) { return requiresUpdateEveryTick() ? delay : reducedTickDelay(delay); }
    protected static int reducedTickDelay(int delay) { return (delay + 1) / 2; }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
