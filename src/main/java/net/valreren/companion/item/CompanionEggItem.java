/*
 * Lets a player who may still create a companion open the creation screen from the server; every
 * branch returns the held stack unchanged.
 */
package net.valreren.companion.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.network.CompanionNetwork;

/**
 * Opens the companion creation screen. The egg itself is only taken once the server has
 * accepted the chosen name and skin.
 */
public class CompanionEggItem extends Item {

    public CompanionEggItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success, so the hand swings; whether the player may create a
        // companion is decided on the server alone.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        // A refused player gets a status message and keeps the egg.
        if (!CompanionOwnership.canCreateCompanion(serverPlayer)) {
            serverPlayer.displayClientMessage(Component.translatable("message.companion.already_owns"), true);
            return InteractionResultHolder.fail(stack);
        }
        CompanionNetwork.openCreationScreen(serverPlayer);
        return InteractionResultHolder.success(stack);
    }
}
