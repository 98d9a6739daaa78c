package net.valreren.companion.ai.task;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;

/**
 * Shared machinery for the companion's work tasks.
 * <p>
 * A task goal owns the "find something to do, walk to it, do it" loop. It only
 * starts while the companion's current task matches and it is not fighting, and
 * it keeps running while the task still matches and there is work left.
 */
public abstract class TaskGoal extends Goal {

    /** Re-issue the navigation path this often rather than every tick. */
    private static final int PATH_INTERVAL = 10;
    /** Give up walking to a single block after this many ticks (~7 s). */
    protected static final int APPROACH_LIMIT = 140;

    protected final CompanionEntity companion;
    protected final BlockBreaker breaker;
    /** Blocks this task has tried and failed to reach, so it moves on. */
    protected final Set<BlockPos> ignored = new HashSet<>();

    private final CompanionTask task;

    @Nullable
    private BlockPos approachTarget;
    private int approachTicks;
    private int repathTimer;

    protected TaskGoal(CompanionEntity companion, CompanionTask task) {
        this.companion = companion;
        this.task = task;
        this.breaker = new BlockBreaker(companion);
        // MOVE and LOOK, so this goal does not run alongside other goals that claim the same
        // controls.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public CompanionTask task() {
        return task;
    }

    /** Whether there is work for this goal right now. */
    protected abstract boolean hasWork();

    /** True while the companion has a living target. */
    protected boolean isFighting() {
        LivingEntity target = companion.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public boolean canUse() {
        // Fighting only blocks starting. Once running, a goal continues while its task stays
        // current and hasWork holds.
        return companion.getTask() == task && !isFighting() && hasWork();
    }

    /** Keep working while the task is still current and there is work left. */
    @Override
    public boolean canContinueToUse() {
        return companion.getTask() == task && hasWork();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Break progress, pathfinding and look-at all need to advance every tick.
        return true;
    }

    @Override
    public void start() {
        resetApproach();
        breaker.reset();
    }

    @Override
    public void stop() {
        breaker.reset();
        resetApproach();
        // Clearing ignored means blocks given up on are tried again the next time the goal runs.
        ignored.clear();
        companion.getNavigation().stop();
    }

    /** The centre of the area this task works in. */
    protected BlockPos workCenter() {
        BlockPos anchor = companion.getTaskAnchor();
        // Without an anchor the area follows the companion as it moves.
        return anchor != null ? anchor : companion.blockPosition();
    }

    protected int workRadius() {
        return CompanionConfig.WORK_RADIUS.get();
    }

    protected double workReach() {
        return CompanionConfig.WORK_REACH.get();
    }

    /** True when the given block is close enough to interact with. */
    protected boolean inReach(BlockPos pos) {
        double reach = workReach();
        // Measured from the eyes to the block centre. Squared values avoid a square root.
        return companion.getEyePosition().distanceToSqr(Vec3.atCenterOf(pos)) <= reach * reach;
    }

    /**
     * Find the closest block matching the predicate within a radius, centred on
     * {@code center} and searching a vertical band. Skips blocks already declared
     * unreachable this run.
     *
     * @param radius   horizontal radius in blocks.
     * @param height   how far above and below {@code center} to search.
     * @param matches  which block states count.
     */
    @Nullable
    protected BlockPos findNearest(BlockPos center, int radius, int height, Predicate<BlockState> matches) {
        Level level = companion.level();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        // Expanding squares: the first ring that yields a hit wins,
        // so we never sort the whole volume.
        for (int ring = 0; ring <= radius; ring++) {
            // Each ring is judged on its own. The result is the match nearest the companion, not
            // nearest the centre, on the innermost ring around the centre that has any.
            bestDist = Double.MAX_VALUE;
            best = null;
            for (int x = -ring; x <= ring; x++) {
                for (int z = -ring; z <= ring; z++) {
                    // Ring 0 is the centre column; ring r has 8r columns. For example ring 2 is
                    // 5x5 minus 3x3, which is 16.
                    if (Math.max(Math.abs(x), Math.abs(z)) != ring) {
                        continue; // only the outer edge of this ring
                    }
                    for (int y = -height; y <= height; y++) {
                        cursor.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                        // The reused cursor can be looked up in ignored because block positions
                        // compare by coordinates.
                        if (ignored.contains(cursor) || !level.isLoaded(cursor)) {
                            continue;
                        }
                        if (!matches.test(level.getBlockState(cursor))) {
                            continue;
                        }
                        double dist = companion.distanceToSqr(
                                cursor.getX() + 0.5D, cursor.getY() + 0.5D, cursor.getZ() + 0.5D);
                        if (dist < bestDist) {
                            bestDist = dist;
                            // The cursor is overwritten on the next step, so a fixed copy is kept.
                            best = cursor.immutable();
                        }
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    /**
     * Walk towards a point, re-pathing periodically. Call from {@code tick()}
     * while {@link #inReach} is still false.
     */
    protected void approach(BlockPos pos, double speed) {
        // A new target restarts the timeout and repaths at once. Calls for the same target keep
        // counting.
        if (!pos.equals(approachTarget)) {
            approachTarget = pos.immutable();
            approachTicks = 0;
            repathTimer = 0;
        }
        approachTicks++;
        faceBlock(pos);
        // The timer starts at 0, so the first call paths immediately and then every PATH_INTERVAL
        // ticks.
        if (--repathTimer <= 0) {
            repathTimer = PATH_INTERVAL;
            companion.getNavigation().moveTo(
                    pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, speed);
        }
    }

    /** True if {@link #approach} has been aiming at this spot too long. */
    protected boolean approachTimedOut() {
        // Strictly greater, so the timeout first shows after 141 approach calls.
        return approachTicks > APPROACH_LIMIT;
    }

    protected void resetApproach() {
        approachTarget = null;
        approachTicks = 0;
        repathTimer = 0;
    }

    /** Remember an unreachable block and move on. */
    protected void giveUpOn(BlockPos pos) {
        ignored.add(pos.immutable());
        resetApproach();
        companion.getNavigation().stop();
    }

    protected void faceBlock(BlockPos pos) {
        companion.getLookControl().setLookAt(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D);
    }

    /** Scoop up nearby item entities before checking inventory fullness. */
    protected void collectNearbyDrops(double radius) {
        List<ItemEntity> loose = companion.level().getEntitiesOfClass(ItemEntity.class,
                companion.getBoundingBox().inflate(radius),
                item -> item.isAlive() && !item.hasPickUpDelay() && !item.getItem().isEmpty());
        for (ItemEntity item : loose) {
            ItemStack leftover = companion.collect(item.getItem());
            if (leftover.isEmpty()) {
                item.discard();
                companion.level().playSound(null, companion.blockPosition(), SoundEvents.ITEM_PICKUP,
                        companion.getSoundSource(), 0.2F, 1.6F);
            } else {
                // A partial pickup leaves the remainder on the ground.
                item.setItem(leftover);
            }
        }
    }
}
