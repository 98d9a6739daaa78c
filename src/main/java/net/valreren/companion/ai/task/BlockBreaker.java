package net.valreren.companion.ai.task;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.util.CompanionInventory;

/**
 * Progressive block breaking for a companion: swings the held tool, shows the crack overlay and
 * hands the block's drops to a consumer instead of spilling them into the world.
 */
public class BlockBreaker {
    /** Ticks between swings. */
    private static final int SWING_INTERVAL = 6;

    /** Divisor applied to the tool's per-tick progress when the tool can harvest the block. */
    private static final int CORRECT_TOOL_DIVIDER = 30;
    /** Divisor used when the companion's tool cannot harvest the block. */
    private static final int WRONG_TOOL_DIVIDER = 100;

    private final CompanionEntity companion;
    private @Nullable BlockPos target;
    private float progress;
    private int lastStage = -1;
    private int swingTimer;

    public BlockBreaker(CompanionEntity companion) {
        this.companion = companion;
    }

    public boolean isBreaking(BlockPos pos) {
        return target != null && target.equals(pos);
    }

    public float progress() {
        return progress;
    }

    /**
     * Perform one tick of breaking work on {@code pos}.
     *
     * @return {@code true} on the tick the block actually breaks. Breaking restarts automatically
     *     if a different block is selected.
     */
    public boolean mine(BlockPos pos, Consumer<ItemStack> onDrop) {
        Level level = companion.level();
        if (!(level instanceof ServerLevel serverLevel)) {
            return false;
        }

        // Selecting a different block restarts from zero, and reset() clears the crack overlay
        // left on the old block before the new target is stored.
        if (!isBreaking(pos)) {
            reset();
            target = pos.immutable();
        }

        BlockState state = level.getBlockState(pos);
        // An emptied position stops the break and clears progress, so a later block placed there
        // starts fresh.
        if (state.isAir()) {
            reset();
            return false;
        }
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0.0F) {
            reset();
            return false; // Unbreakable (bedrock, portals, ...)
        }

        // reset() leaves swingTimer at 0, so the first tick on a new block swings at once, then
        // every SWING_INTERVAL ticks.
        if (--swingTimer <= 0) {
            companion.swing(InteractionHand.MAIN_HAND);
            swingTimer = SWING_INTERVAL;
        }

        ItemStack tool = companion.getMainHandItem();
        boolean correctTool = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        int divider = correctTool ? CORRECT_TOOL_DIVIDER : WRONG_TOOL_DIVIDER;
        // Example: tool speed 8 on hardness 2 with the right tool gives 8 / 2 / 30 ≈ 0.133 per
        // tick, so the block breaks on the 8th tick. Zero-hardness blocks break on the first tick.
        progress += hardness == 0.0F ? 1.0F : (tool.getDestroySpeed(state) / hardness) / divider;

        // Overlay stages run 0..9, for example progress 0.45 gives stage 4. The update is sent
        // only when the stage changes.
        int stage = Math.min(9, (int) (progress * 10.0F));
        if (stage != lastStage) {
            level.destroyBlockProgress(companion.getId(), pos, stage);
            lastStage = stage;
        }

        if (progress < 1.0F) {
            return false;
        }

        // Drops are computed before destroyBlock, while the block state and block entity still
        // exist at pos.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        List<ItemStack> drops = Block.getDrops(state, serverLevel, pos, blockEntity, companion, tool);

        level.destroyBlock(pos, false); // No global drops; we collect them ourselves.
        CompanionInventory.damageHeldTool(companion);
        drops.forEach(onDrop);

        // Clears target and overlay, so the next call on any position starts a new break.
        reset();
        return true;
    }

    /** Abandon the current block and clear the breaking-crack overlay. */
    public void reset() {
        if (target != null) {
            companion.level().destroyBlockProgress(companion.getId(), target, -1);
        }
        target = null;
        progress = 0.0F;
        lastStage = -1;
        swingTimer = 0;
    }
}
