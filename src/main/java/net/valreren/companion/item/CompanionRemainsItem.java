/*
 * A stack of companion remains that stores a CompanionRemainsData value in a data component. The
 * static builder puts that data on a new stack. On the server, use checks the holder's UUID
 * against the data's owner and, if they match, opens the remains menu for the hand in use. The
 * tooltip shows the owner's name and how many non-empty item stacks the remains hold. The item
 * always renders with the enchantment glint.
 */
package net.valreren.companion.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.inventory.CompanionRemainsMenuProvider;
import net.valreren.companion.registry.ModDataComponents;

/**
 * Remains holding a companion's items, stored in a data component.
 * Opening it checks the holder's UUID against the owner.
 */
public class CompanionRemainsItem extends Item {

    public CompanionRemainsItem(Properties properties) {
        super(properties);
    }

    /** Builds a remains stack carrying the given data. */
    public static ItemStack of(CompanionRemainsData data, Item item) {
        ItemStack stack = new ItemStack(item);
        stack.set(ModDataComponents.COMPANION_REMAINS.get(), data);
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        CompanionRemainsData data = stack.get(ModDataComponents.COMPANION_REMAINS.get());
        // A stack without remains data passes, so other use handling can proceed.
        if (data == null) {
            return InteractionResultHolder.pass(stack);
        }
        // On the client there is no ownership check; the code falls through to sidedSuccess and
        // leaves the decision to the server.
        if (player instanceof ServerPlayer serverPlayer) {
            if (!data.belongsTo(serverPlayer.getUUID())) {
                serverPlayer.displayClientMessage(
                        Component.translatable("message.companion.remains_not_yours"), true);
                return InteractionResultHolder.fail(stack);
            }
            // The hand is passed on so the menu can work with the stack in that hand.
            CompanionRemainsMenuProvider.open(serverPlayer, hand);
        }
        // sidedSuccess gives success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        CompanionRemainsData data = stack.get(ModDataComponents.COMPANION_REMAINS.get());
        if (data == null) {
            return;
        }
        tooltip.add(Component.translatable("item.companion.companion_remains.owner", data.name())
                .withStyle(ChatFormatting.GRAY));
        // Only non-empty stacks are counted: 27 slots with 5 filled show 5.
        long carried = data.items().stream().filter(item -> !item.isEmpty()).count();
        tooltip.add(Component.translatable("item.companion.companion_remains.items", carried)
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("item.companion.companion_remains.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
