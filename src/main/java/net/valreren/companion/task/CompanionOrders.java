package net.valreren.companion.task;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Gives and cancels companion orders.
 */
public final class CompanionOrders {
    /** How far the player's aim is traced when picking an anchor. */
    private static final double AIM_RANGE = 24.0;

    private CompanionOrders() {
    }

    /**
     * Put the player's companion on a task, anchored where the player is looking.
     *
     * @return {@code false} if the order was refused before reaching the companion. The refusal is
     *         said aloud and nothing else happens.
     */
    public static boolean give(ServerPlayer player, CompanionEntity companion, CompanionTask task) {
        // An idle order is a cancel and skips the requirements check. It returns true even when
        // cancel does nothing.
        if (task.isIdle()) {
            cancel(companion);
            return true;
        }

        // Requirements are checked before the anchor is traced, so a refused order leaves the
        // current task unchanged.
        List<Component> missing = TaskRequirements.missingFor(companion, task);
        if (!missing.isEmpty()) {
            companion.say(CompanionDialogue.ORDER_REFUSED, TaskRequirements.describe(missing));
            return false;
        }

        // Every accepted task gets an anchor, but only anchored tasks report it to the player.
        BlockPos anchor = aimedAt(player);
        companion.setTask(task, anchor);
        companion.say(CompanionDialogue.ORDER_ACCEPTED, task.displayName());

        if (task.isAnchored()) {
            player.displayClientMessage(Component.translatable("message.companion.anchor_set",
                    anchor.getX(), anchor.getY(), anchor.getZ()), true);
        }
        // Gathering wood without an axe is still accepted; the player only gets a chat hint, where
        // the anchor message goes to the action bar.
        if (TaskRequirements.wantsBetterTool(companion, task)) {
            player.displayClientMessage(Component.translatable("message.companion.no_axe"), false);
        }

        CompanionMod.LOGGER.debug("[Companion] {} ordered {} to {} at {}",
                player.getGameProfile().getName(), companion.getCompanionId(), task.id(), anchor);
        return true;
    }

    /** Clears the task; no-op if the companion is not working. */
    public static void cancel(CompanionEntity companion) {
        if (!companion.isWorking()) {
            return;
        }
        companion.clearTask();
        companion.say(CompanionDialogue.ORDER_CANCELLED);
    }

    /**
     * The block the player is pointing at if it is open ground, otherwise where they stand.
     */
    public static BlockPos aimedAt(ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        // Traces 24 blocks along the view direction from the eyes.
        Vec3 reach = eye.add(player.getViewVector(1.0F).scale(AIM_RANGE));

        // Fluids are ignored, so aiming at water picks the block underneath it.
        BlockHitResult hit = player.level().clip(
                new ClipContext(eye, reach, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        if (hit.getType() == HitResult.Type.BLOCK && isOpenGround(player.level(), hit.getBlockPos())) {
            return hit.getBlockPos();
        }
        // A miss, or a block that is not open ground, anchors at the block the player stands in.
        return player.blockPosition();
    }

    /** A non-air block with air or a replaceable block above it. */
    private static boolean isOpenGround(Level level, BlockPos pos) {
        if (level.getBlockState(pos).isAir()) {
            return false;
        }
        BlockState above = level.getBlockState(pos.above());
        // Replaceable blocks above still count as open, so ground under tall grass can be picked.
        return above.isAir() || above.canBeReplaced();
    }
}
