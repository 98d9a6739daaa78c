package net.valreren.companion.ai.task;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Chops logs in the work area, one tree at a time.
 *
 * <p>After a log is cut, the next log is searched for near the last cut first, so a tree is
 * finished before moving on. When a tree is done, a sapling from the inventory is planted where
 * its first log stood.
 */
public class GatherWoodGoal extends TaskGoal {
    /** Vertical search range when looking for the next tree. */
    private static final int SEARCH_HEIGHT = 8;
    /** Search range around the last cut log for the rest of the same tree. */
    private static final int SAME_TREE_RADIUS = 5;
    /** Ticks between checks for a better axe. */
    private static final int TOOL_CHECK_INTERVAL = 40;
    private static final double WORK_SPEED = 1.0;

    private @Nullable BlockPos targetLog;
    private @Nullable BlockPos treeBase;     // first log of the current tree, for replanting
    private @Nullable BlockPos lastFelled;   // where we last chopped, to find the rest of the tree
    private int toolCheckTimer;

    public GatherWoodGoal(CompanionEntity companion) {
        super(companion, CompanionTask.GATHER_WOOD);
    }

    @Override
    protected boolean hasWork() {
        return true;
    }

    @Override
    public void start() {
        super.start();
        targetLog = null;
        treeBase = null;
        lastFelled = null;
        toolCheckTimer = 0;
    }

    @Override
    public void tick() {
        // Drops within 3 blocks are picked up every tick, including logs that fell on earlier
        // ticks.
        collectNearbyDrops(3.0);

        int target = CompanionConfig.WOOD_TARGET.get();
        if (companion.getTaskProgress() >= target) {
            companion.finishTask(CompanionDialogue.ORDER_DONE, CompanionTask.GATHER_WOOD.displayName(), companion.getTaskProgress());
            return;
        }
        if (!CompanionInventory.hasFreeSlot(companion)) {
            companion.finishTask(CompanionDialogue.INVENTORY_FULL);
            return;
        }

        // Runs before a target is chosen, so on the first tick the axe is scored against oak.
        equipAxe();

        if (targetLog == null) {
            targetLog = findNextLog();
            if (targetLog == null) {
                companion.finishTask(companion.getTaskProgress() > 0 ? CompanionDialogue.ORDER_DONE
                        : CompanionDialogue.ORDER_NOTHING_FOUND, CompanionTask.GATHER_WOOD.displayName(), companion.getTaskProgress());
                return;
            }
            // Only the first log of a tree becomes the replant spot. onTreeFelled clears it for
            // the next tree.
            if (treeBase == null) {
                treeBase = targetLog;
            }
        }

        BlockPos log = targetLog;
        // The log is checked every tick, so a log removed by anything else is dropped without a
        // timeout.
        if (!companion.level().getBlockState(log).is(BlockTags.LOGS)) {
            // Already gone (chopped or destroyed by something else); just re-pick.
            targetLog = null;
            return;
        }

        if (!inReach(log)) {
            approach(log, WORK_SPEED);
            if (approachTimedOut()) {
                // Skip an unreachable log instead of getting stuck on it.
                giveUpOn(log);
                targetLog = null;
            }
            return;
        }

        companion.getNavigation().stop();
        faceBlock(log);
        // mine returns true only on the tick the block breaks, so progress counts one per log.
        if (breaker.mine(log, drop -> CompanionInventory.storeOrDrop(companion, drop))) {
            companion.addTaskProgress(1);
            // The next search starts from this log, which keeps the companion on the same tree.
            lastFelled = log;
            targetLog = null;
        }
    }

    /** Prefer continuing the tree we're on; otherwise move to the next one within the workspace. */
    private @Nullable BlockPos findNextLog() {
        if (lastFelled != null) {
            // The same-tree search reaches SAME_TREE_RADIUS (5) both sideways and up or down
            // around the last cut.
            BlockPos sameTree = findNearest(lastFelled, SAME_TREE_RADIUS, SAME_TREE_RADIUS,
                    state -> state.is(BlockTags.LOGS));
            if (sameTree != null) {
                return sameTree;
            }
            // Nothing within range of the last cut: that tree is done.
            onTreeFelled();
        }
        // A new tree is searched for from the work center, up to SEARCH_HEIGHT (8) blocks up or
        // down.
        return findNearest(workCenter(), workRadius(), SEARCH_HEIGHT,
                state -> state.is(BlockTags.LOGS));
    }

    private void onTreeFelled() {
        companion.say(CompanionDialogue.TREE_FELLED);
        replantSapling();
        lastFelled = null;
        treeBase = null;
    }

    private void replantSapling() {
        BlockPos base = treeBase;
        // Replants only when the base spot is air. If something already stands there, it is kept.
        if (base == null || !companion.level().getBlockState(base).isAir()) {
            return;
        }
        ItemStack sapling = CompanionInventory.find(companion, GatherWoodGoal::isSapling);
        // Any sapling found is used, whether or not it matches the felled tree.
        if (sapling.isEmpty() || !(sapling.getItem() instanceof BlockItem blockItem)) {
            return;
        }
        BlockState state = blockItem.getBlock().defaultBlockState();
        // canSurvive leaves the sapling in the inventory when the ground below cannot hold it.
        if (!state.canSurvive(companion.level(), base)) {
            return;
        }
        sapling.shrink(1);
        companion.level().setBlockAndUpdate(base, state);
    }

    private static boolean isSapling(ItemStack stack) {
        return stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof SaplingBlock;
    }

    private void equipAxe() {
        // The timer is 0 after start(), so the first tick checks. After that it checks every
        // TOOL_CHECK_INTERVAL ticks.
        if (--toolCheckTimer > 0) {
            return;
        }
        toolCheckTimer = TOOL_CHECK_INTERVAL;
        // Score axes against oak when there is no log target to compare with.
        BlockState reference = targetLog != null ? companion.level().getBlockState(targetLog) : Blocks.OAK_LOG.defaultBlockState();
        // The target position may no longer be a log, for example if it was broken by something
        // else. In that case oak is used instead.
        if (!reference.is(BlockTags.LOGS)) {
            reference = Blocks.OAK_LOG.defaultBlockState();
        }
        // A separate variable is needed because reference is reassigned, and the lambda can only
        // capture an effectively final local.
        BlockState scored = reference;
        if (CompanionInventory.equipBest(companion, CompanionInventory::isAxe,
                stack -> stack.getDestroySpeed(scored))) {
            companion.say(CompanionDialogue.FOUND_TOOL, companion.getMainHandItem().getHoverName());
        }
    }
}
