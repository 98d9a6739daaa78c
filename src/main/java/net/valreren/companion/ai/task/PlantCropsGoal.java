package net.valreren.companion.ai.task;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Turn a patch of ground into a farm plot and plant it.
 * <p>
 * The companion lays out a square around the work centre, and walks from plot to
 * plot: it clears whatever is standing on the ground (tall plants break for
 * drops), tills the soil when it has a hoe, pours water onto the centre plot if
 * it was given one, and sows from the seeds in its inventory.
 */
public class PlantCropsGoal extends TaskGoal {

    private static final double WORK_SPEED = 1.0D;
    /** How far above and below the column's height to look for ground to till. */
    private static final int GROUND_SEARCH = 2;

    private final List<BlockPos> plots = new ArrayList<>();
    private int plotIndex;
    /** The plot that should end up holding the water, if any. */
    @Nullable
    private BlockPos waterPlot;

    public PlantCropsGoal(CompanionEntity companion) {
        super(companion, CompanionTask.PLANT_CROPS);
    }

    /**
     * Always true, so canContinueToUse ends only on a task change; the task itself finishes from
     * tick().
     */
    @Override
    protected boolean hasWork() {
        // Unlike harvesting there is no "world state" to wait for here - when the
        // plots are done the task finishes in tick().
        return true;
    }

    @Override
    public void start() {
        super.start();
        // This may already finish the task when no ground is found.
        layOutField();
        plotIndex = 0;
    }

    /**
     * Collect the plots of the field, around the work centre or, failing that,
     * around the companion. Finishes the task if no ground is found.
     */
    private void layOutField() {
        plots.clear();
        waterPlot = null;

        // The command centre first; only if there is nothing to plant there do we
        // fall back to working around the companion itself.
        layOutFieldAround(workCenter());
        if (plots.isEmpty()) {
            layOutFieldAround(companion.blockPosition());
        }

        if (plots.isEmpty()) {
            companion.finishTask(CompanionDialogue.ORDER_NOTHING_FOUND);
        }
    }

    /** Collect every tillable plot within the farm radius of one centre. */
    private void layOutFieldAround(BlockPos center) {
        // At least 1, so a FARM_SIZE of 0 to 3 gives a 3x3 field. The side is always odd: a size
        // of 8 or 9 both give half 4 and a 9x9 field.
        int half = Math.max(1, CompanionConfig.FARM_SIZE.get() / 2);
        // The water plot is chosen only if a water bucket is held at layout time.
        boolean hasWater = CompanionInventory.has(companion, CompanionInventory::isWaterBucket);

        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                BlockPos ground = findGround(center.offset(dx, 0, dz));
                if (ground == null) {
                    continue;
                }
                // Water goes only on the centre column, and only when that column has ground.
                if (dx == 0 && dz == 0 && hasWater) {
                    waterPlot = ground;
                }
                plots.add(ground);
            }
        }
    }

    @Nullable
    private BlockPos findGround(BlockPos column) {
        Level level = companion.level();
        // Look for something to farm: a tillable surface, or an already-tilled plot.
        for (int dy = GROUND_SEARCH; dy >= -GROUND_SEARCH; dy--) {
            BlockPos candidate = column.offset(0, dy, 0);
            if (!level.isLoaded(candidate)) {
                continue;
            }
            BlockState state = level.getBlockState(candidate);
            if (isTillable(state) || state.is(Blocks.FARMLAND)) {
                // Require room above the ground to plant into.
                BlockState above = level.getBlockState(candidate.above());
                if (isClearAbove(above)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** Whether a plot already holds its water or a planted crop. */
    private boolean isFinished(BlockPos plot) {
        Level level = companion.level();
        // The water plot counts as done once it holds water, not a crop.
        if (plot.equals(waterPlot)) {
            return level.getBlockState(plot).is(Blocks.WATER);
        }
        BlockState above = level.getBlockState(plot.above());
        return above.getBlock() instanceof CropBlock
                || above.getBlock() instanceof StemBlock;
    }

    @Override
    public void tick() {
        collectNearbyDrops(2.5D);
        if (plotIndex >= plots.size()) {
            companion.finishTask(CompanionDialogue.FARM_READY, companion.getTaskProgress());
            return;
        }

        BlockPos plot = plots.get(plotIndex);
        // Finished plots are skipped without walking to them.
        if (isFinished(plot)) {
            plotIndex++;
            resetApproach();
            return;
        }

        if (!inReach(plot)) {
            approach(plot, WORK_SPEED);
            // An unreachable plot is skipped for this run but not added to ignored.
            if (approachTimedOut()) {
                plotIndex++;
                resetApproach();
            }
            return;
        }

        companion.getNavigation().stop();
        faceBlock(plot);

        Level level = companion.level();
        BlockPos above = plot.above();
        BlockState aboveState = level.getBlockState(above);

        // Something is in the way of the field: clear it first (long grass and the
        // like break for drops). Anything else standing there we leave alone.
        if (!aboveState.isAir()) {
            // Breaking can take several ticks. The index stays put so the next tick keeps breaking
            // and then works the cleared plot.
            if (isClearable(aboveState)) {
                breaker.mine(above, drop -> CompanionInventory.storeOrDrop(companion, drop));
            } else {
                // Anything not clearable means this plot is given up.
                plotIndex++;
            }
            return;
        }

        // The water plot is never tilled or sown. The water replaces the ground block itself.
        if (plot.equals(waterPlot)) {
            placeWater(plot);
            plotIndex++;
            return;
        }

        if (!level.getBlockState(plot).is(Blocks.FARMLAND)) {
            if (!equipHoe()) {
                // With no usable hoe in the inventory the whole task stops, naming a wooden hoe as
                // the item needed.
                companion.finishTask(CompanionDialogue.ORDER_REFUSED, Items.WOODEN_HOE.getDescription());
                return;
            }
            // The index is not advanced, so a later tick sows this plot or, for coarse or rooted
            // dirt, tills it a second time.
            till(plot);
            return;
        }

        sow(above);
    }

    /** Place one water bucket as a source block on the chosen plot. */
    private void placeWater(BlockPos plot) {
        CompanionInventory.replaceOne(companion, CompanionInventory::isWaterBucket,
                new ItemStack(Items.BUCKET));
        companion.level().setBlockAndUpdate(plot, Blocks.WATER.defaultBlockState());
        companion.level().playSound(null, plot, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
        companion.swing(InteractionHand.MAIN_HAND);
        companion.markTaskProgress();
    }

    private void till(BlockPos plot) {
        Level level = companion.level();
        // Dirt turns into farmland; coarse dirt and rooted dirt first clean up into
        // dirt, which a later tick then tills.
        BlockState tilled = level.getBlockState(plot).is(Blocks.COARSE_DIRT) || level.getBlockState(plot).is(Blocks.ROOTED_DIRT)
                ? Blocks.DIRT.defaultBlockState() : Blocks.FARMLAND.defaultBlockState();
        level.setBlockAndUpdate(plot, tilled);
        level.playSound(null, plot, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        companion.swing(InteractionHand.MAIN_HAND);
        CompanionInventory.damageHeldTool(companion);
        companion.markTaskProgress();
    }

    private void sow(BlockPos above) {
        // A seed is removed from the inventory before its placement is checked; the paths below
        // either place it or return it.
        ItemStack seed = CompanionInventory.takeOne(companion, CompanionInventory::isSeed);
        if (seed.isEmpty()) {
            // Out of seeds: call the field done.
            companion.finishTask(CompanionDialogue.FARM_READY, companion.getTaskProgress());
            return;
        }
        if (!(seed.getItem() instanceof BlockItem blockItem)) {
            plotIndex++;
            return;
        }
        Level level = companion.level();
        BlockState crop = blockItem.getBlock().defaultBlockState();
        // canSurvive decides, so the ground below must already be suitable for this seed.
        if (!crop.canSurvive(level, above)) {
            // Wrong ground for this crop: keep the seed and move on rather than
            // wasting it.
            CompanionInventory.storeOrDrop(companion, seed);
            plotIndex++;
            return;
        }
        level.setBlockAndUpdate(above, crop);
        level.playSound(null, above, crop.getSoundType(level, above, companion).getPlaceSound(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        companion.swing(InteractionHand.MAIN_HAND);
        // Only sown plots count as progress; tilling and water only mark activity.
        companion.addTaskProgress(1);
        plotIndex++;
    }

    private boolean equipHoe() {
        // Every usable hoe scores the same, so any one will do. The result is then checked on the
        // main hand itself.
        CompanionInventory.equipBest(companion, CompanionInventory::isUsableHoe, stack -> 0.0D);
        return CompanionInventory.isUsableHoe(companion.getMainHandItem());
    }

    private static boolean isTillable(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.DIRT_PATH)
                || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT);
    }

    private static boolean isClearAbove(BlockState above) {
        return above.isAir() || isClearable(above);
    }

    private static boolean isClearable(BlockState state) {
        // Blocks tagged replaceable or as flowers count as clearable; anything else on a plot
        // means it is skipped.
        return state.is(BlockTags.REPLACEABLE) || state.is(BlockTags.FLOWERS);
    }
}
