// Stand-in for Minecraft's GoalSelector: starts, interrupts, stops and ticks goals by priority and flags, as the game does.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /**
     * Every flag always counts as enabled here, unlike Minecraft, whose disableControlFlag keeps
     * goals holding a disabled flag from starting and stops those already running.
     */
    public void tick() {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && !wrapped.canContinueToUse()) wrapped.stop();
        }
        lockedFlags.entrySet().removeIf(entry -> !entry.getValue().isRunning());
        for (WrappedGoal wrapped : availableGoals) {
            if (!wrapped.isRunning() && canReplaceAll(wrapped) && wrapped.canUse()) {
                for (Goal.Flag flag : wrapped.getFlags()) {
                    WrappedGoal old = lockedFlags.put(flag, wrapped);
                    if (old != null) old.stop();
                }
                wrapped.start();
            }
        }
        tickRunningGoals(true);
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal locked = lockedFlags.get(flag);
            if (locked != null && !locked.canBeReplacedBy(goal)) return false;
        }
        return true;
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && (tickAllRunning || wrapped.requiresUpdateEveryTick())) wrapped.tick();
        }
    }
}
