package net.valreren.companion.ai.task;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Harvest crops. The loop repeats: find a fully grown crop, walk to it, break it,
 * and replant it from a matching seed in the inventory.
 */
public class HarvestCropsGoal extends TaskGoal {

    private static final double WORK_SPEED = 1.0D;
    /** Crops sit on the ground themselves; keep the vertical search tight. */
    private static final int SEARCH_HEIGHT = 3;
    /** Ticks between scans of the work area. */
    private static final int SCAN_INTERVAL = 40;

    @Nullable
    private BlockPos ripeCrop;
    private int nextScan;

    public HarvestCropsGoal(CompanionEntity companion) {
        super(companion, CompanionTask.HARVEST_CROPS);
    }

    @Override
    protected boolean hasWork() {
        // A stored target is rechecked on every call, since the block may have changed since it
        // was found; anything no longer ripe is dropped.
        if (ripeCrop != null && isRipe(companion.level().getBlockState(ripeCrop))) {
            return true;
        }
        ripeCrop = null;

        // Between scans this returns false even with crops growing, so the goal stops or won't
        // start until the next scan is due.
        if (companion.tickCount < nextScan) {
            return false;
        }
        // The next scan is scheduled before scanning, so an empty scan also waits the full
        // SCAN_INTERVAL.
        nextScan = companion.tickCount + SCAN_INTERVAL;

        ripeCrop = findNearest(workCenter(), workRadius(), SEARCH_HEIGHT, HarvestCropsGoal::isRipe);
        if (ripeCrop != null) {
            return true;
        }

        // Nothing ripe right now. If there is no crop at all in the work area,
        // say so; otherwise everything is still growing and waiting is correct.
        if (findNearest(workCenter(), workRadius(), SEARCH_HEIGHT, HarvestCropsGoal::isCrop) == null) {
            // The task ends only when the area holds no crop at all, ripe or not.
            companion.finishTask(CompanionDialogue.ORDER_NOTHING_FOUND);
        }
        return false;
    }

    @Override
    public void tick() {
        collectNearbyDrops(2.5D);

        BlockPos crop = ripeCrop;
        if (crop == null) {
            return;
        }
        // Checked before walking, so the companion doesn't travel to a crop whose drops it
        // couldn't keep.
        if (!CompanionInventory.hasFreeSlot(companion)) {
            companion.finishTask(CompanionDialogue.INVENTORY_FULL);
            return;
        }

        if (!inReach(crop)) {
            approach(crop, WORK_SPEED);
            if (approachTimedOut()) {
                giveUpOn(crop);
                ripeCrop = null;
            }
            return;
        }

        companion.getNavigation().stop();
        faceBlock(crop);

        // Read before mining, because once broken the position no longer holds the crop block that
        // replant needs.
        Block harvested = companion.level().getBlockState(crop).getBlock();
        // Progress and replanting happen only on the tick mine reports true; until then ripeCrop
        // stays set and the next tick continues.
        if (breaker.mine(crop, drop -> CompanionInventory.storeOrDrop(companion, drop))) {
            companion.addTaskProgress(1);
            replant(crop, harvested);
            ripeCrop = null;
        }
    }

    /**
     * After harvesting, put a fresh seed back where the crop was, taken from the
     * inventory: any block item that places the harvested crop block.
     */
    private void replant(BlockPos pos, Block harvested) {
        ItemStack seed = CompanionInventory.takeOne(companion, stack ->
                (stack.getItem() instanceof BlockItem blockItem)
                        && blockItem.getBlock() == harvested);
        if (seed.isEmpty()) {
            return; // nothing to replant with - the field slowly empties out
        }
        BlockState young = harvested.defaultBlockState();
        // If the spot can no longer hold the young crop, the seed already taken goes back so it
        // isn't lost.
        if (young.canSurvive(companion.level(), pos)) {
            companion.level().setBlockAndUpdate(pos, young);
        } else {
            CompanionInventory.storeOrDrop(companion, seed);
        }
    }

    private static boolean isRipe(BlockState state) {
        // Only CropBlocks at their maximum age count as ripe.
        return state.getBlock() instanceof CropBlock crop && crop.isMaxAge(state);
    }

    private static boolean isCrop(BlockState state) {
        return state.getBlock() instanceof CropBlock;
    }
}
