package net.valreren.companion.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Opens the remains screen for a specific hand. The hand is sent in the open-screen
 * packet.
 */
public record CompanionRemainsMenuProvider(InteractionHand hand) implements MenuProvider {
    public static void open(ServerPlayer player, InteractionHand hand) {
        CompanionRemainsMenuProvider provider = new CompanionRemainsMenuProvider(hand);
        // The extra data is sent in the open-screen packet and read by CompanionRemainsMenu's
        // network constructor. The written and read fields must match in order.
        player.openMenu(provider, provider::writeExtraData);
    }

    /** Writes the hand as an ordinal for the client-side menu constructor. */
    public void writeExtraData(RegistryFriendlyByteBuf buffer) {
        // The client falls back to the main hand for any ordinal it does not know.
        buffer.writeVarInt(hand.ordinal());
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("screen.companion.remains.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // On the server the hand is passed directly, with no packet round trip.
        return new CompanionRemainsMenu(containerId, playerInventory, hand);
    }
}
