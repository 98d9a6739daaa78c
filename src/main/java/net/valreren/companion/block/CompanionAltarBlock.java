/*
 * Routes every player interaction with the altar into its CompanionAltarBlockEntity, which holds
 * the remains, the offerings and the ritual state. Once past their pass-through checks, both use
 * handlers return SUCCESS on the client without touching anything, so every check and item move
 * happens on the server, where the ticker also drives the ritual. Both handlers start a ritual
 * only through beginIfReady, and removing the block drops whatever lay on it.
 */
package net.valreren.companion.block;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.registry.ModBlockEntities;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.task.TaskRequirements;
import net.valreren.companion.util.ItemAmounts;

/**
 * The altar a dead companion is revived at: its owner lays the remains and the configured
 * offerings on it, and once nothing is missing the ritual of its block entity begins.
 */
public class CompanionAltarBlock extends Block implements EntityBlock {

    public CompanionAltarBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CompanionAltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the ritual only advances on the server; the type check
        // also means the cast below only ever sees an altar block entity.
        if (level.isClientSide() || type != ModBlockEntities.COMPANION_ALTAR.get()) {
            return null;
        }
        return (tickLevel, pos, tickState, altar) ->
                CompanionAltarBlockEntity.serverTick(tickLevel, pos, tickState, (CompanionAltarBlockEntity) altar);
    }

    /** Remains of the player's own companion are laid down; offerings hand over what is still missing. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CompanionAltarBlockEntity altar)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        CompanionRemainsData remains = stack.get(ModDataComponents.COMPANION_REMAINS.get());
        if (remains != null) {
            // Only one set of remains fits, so a second one hands the click on to the default
            // block use, useWithoutItem below.
            if (altar.hasRemains()) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // The client only predicts success; the ownership check runs on the server alone, so a
            // refused player still sees the hand swing.
            if (level.isClientSide()) {
                return ItemInteractionResult.SUCCESS;
            }
            if (!remains.belongsTo(player.getUUID())) {
                player.displayClientMessage(Component.translatable("message.companion.altar.not_yours"), true);
                return ItemInteractionResult.FAIL;
            }
            // split(1) removes one item from the held stack and gives the altar that single item,
            // so holding 2 leaves 1 in hand.
            altar.setRemains(stack.split(1));
            player.displayClientMessage(Component.translatable("message.companion.altar.placed", remains.name()), true);
            beginIfReady(altar, player);
            return ItemInteractionResult.CONSUME;
        }
        if (altar.isRitualRunning()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.isClientSide()) {
            return ItemInteractionResult.SUCCESS;
        }
        // offer reports how many of this stack the altar took; the held stack itself is only
        // shrunk below, by that count.
        int taken = altar.offer(stack);
        if (taken <= 0) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The message is built before shrink because a stack shrunk to zero is empty and its hover
        // name would no longer be the offered item's: offering 3 of 3 held reads "3" plus the
        // item's name and leaves the hand empty.
        player.displayClientMessage(Component.translatable("message.companion.altar.offered",
                taken, stack.getHoverName()), true);
        stack.shrink(taken);
        beginIfReady(altar, player);
        return ItemInteractionResult.CONSUME;
    }

    /** An empty hand hears what is still missing; sneaking takes everything back. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof CompanionAltarBlockEntity altar)) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Sneaking is checked first, so it takes everything back whether or not remains lie there
        // and even while a ritual runs; placeItemBackInInventory drops whatever no longer fits.
        if (player.isSecondaryUseActive()) {
            for (ItemStack returned : altar.takeEverything()) {
                player.getInventory().placeItemBackInInventory(returned);
            }
            player.displayClientMessage(Component.translatable("message.companion.altar.taken"), true);
        } else if (!altar.hasRemains()) {
            player.displayClientMessage(Component.translatable("message.companion.altar.no_remains"), true);
        } else if (!altar.isRitualRunning() && !beginIfReady(altar, player)) {
            List<Component> missing = new ArrayList<>();
            for (ItemAmounts.ItemAmount offering : altar.stillMissing()) {
                missing.add(Component.literal(offering.amount() + " ").append(offering.item().getDescription()));
            }
            player.displayClientMessage(Component.translatable("message.companion.altar.missing",
                    TaskRequirements.describe(missing)), true);
        }
        return InteractionResult.CONSUME;
    }

    private static boolean beginIfReady(CompanionAltarBlockEntity altar, Player player) {
        if (!altar.hasRemains() || altar.isRitualRunning() || !altar.isReady()) {
            return false;
        }
        altar.beginRitual(player);
        player.displayClientMessage(Component.translatable("message.companion.altar.ritual_started"), true);
        return true;
    }

    /** Breaking the altar drops what lay on it. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the altar's state changes, so the
        // contents stay; they drop only when the block becomes something else, and before
        // super.onRemove, which removes the block entity holding them.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CompanionAltarBlockEntity altar) {
            for (ItemStack stack : altar.takeEverything()) {
                popResource(level, pos, stack);
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
