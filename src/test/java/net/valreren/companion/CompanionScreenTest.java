/*
 * Exercises the companion's configure payload, its menu screen and its right-click handling, from
 * the owner's side and from a stranger's. The first test sends five rename and reskin payloads,
 * and only the first may take effect. The second test opens the screen by interacting, reads what
 * it drew, presses buttons by label and moves items with shift-clicks. The third covers refusal,
 * feeding and sneak toggling.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.companion.client.screen.*;
import net.valreren.companion.entity.*;
import net.valreren.companion.network.payload.ConfigureCompanionPayload;
import net.valreren.companion.registry.*;
import net.valreren.companion.skin.*;

import org.junit.jupiter.api.Test;

/** JOBS 4 and 5: configure, the companion menu and screen, feeding, sneaking. */
class CompanionScreenTest extends GameHarness {

    /**
     * Only visible Button children count, so the list reflects the page now shown. Its order
     * follows children(), which the orders page assertion relies on.
     */
    private static List<Button> buttons(Screen screen) {
        return screen.children().stream().filter(w -> w instanceof Button b && b.visible).map(w -> (Button) w).toList();
    }

    private void press(Screen screen, String label) {
        // Takes the first visible button whose text equals the label and throws if there is none,
        // so a renamed or hidden button fails the test at once.
        buttons(screen).stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow().onPress();
    }

    private void shiftClick(int slot) {
        // QUICK_MOVE with button 0 is a shift-click on the given slot index of the player's open
        // container menu.
        player().containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
    }

    @Test
    void configureRenamesAndReskinsForTheNearbyOwnerOnly() {
        CompanionEntity companion = spawnCompanion();
        // Only the first pair is accepted. The others try a blank name, a preset called nobody, a
        // companion nine blocks away and a companion owned by someone else. Each of these must
        // leave Rex and ZURI in place.
        String[][] sends = {{"Rex", "preset:zuri"}, {" ", "preset:kai"}, {"Max", "preset:nobody"}, {"Max", "preset:kai"}, {"Max", "preset:kai"}};
        for (String[] send : sends) {
            // The fourth send first moves the companion nine blocks along x. The fifth hands
            // ownership to Alex and moves it back beside the player, so distance is no longer the
            // reason it is refused.
            if (send == sends[3]) companion.moveTo(player.getX() + 9, player.getY(), player.getZ());
            if (send == sends[4]) companion.setOwnerUUID(server.getPlayerList().logIn("Alex", 0).getUUID());
            if (send == sends[4]) companion.moveTo(player.getX(), player.getY(), player.getZ());
            PacketDistributor.sendToServer(new ConfigureCompanionPayload(companion.getId(), send[0], send[1]));
            tick(1);
            // Checked after every send, so the first send must rename and reskin, and no later
            // send may change either.
            assertEquals("Rex", companion.getCompanionName().getString());
            assertEquals(CompanionSkin.ofPreset(SkinPreset.ZURI), companion.getSkin());
        }
    }

    @Test
    void ownerOpensTheScreenWithStatusHealthModesOrdersAndShiftClick() {
        CompanionEntity companion = spawnCompanion();
        player().interactOn(companion, InteractionHand.MAIN_HAND);
        CompanionScreen screen = assertInstanceOf(CompanionScreen.class, minecraft.screen);
        GuiGraphics graphics = draw(screen);
        assertTrue(graphics.drawnText().containsAll(List.of("Following", "20 / 20")), graphics.drawnText().toString());
        // Ten full heart sprites go with the 20 / 20 health text: two health points per heart.
        assertEquals(10, graphics.drawnTextures().stream().filter(t -> t.getPath().equals("hud/heart/full")).count());
        press(screen, "Stay");
        assertEquals(BehaviorMode.STAY, companion.getBehaviorMode());
        press(screen, "Follow");
        assertEquals(BehaviorMode.FOLLOW, companion.getBehaviorMode());
        press(screen, "Orders");
        assertEquals(List.of("Defend Base", "Gather Wood", "Gather Food", "Plant Crops", "Harvest Crops",
                "Collect Items", "Deposit Items", "Cancel Order", "Back"),
                buttons(screen).stream().map(b -> b.getMessage().getString()).toList());
        // While the orders page is shown, no slot of the menu is active.
        assertTrue(screen.getMenu().slots.stream().noneMatch(s -> s.isActive()));
        press(screen, "Defend Base");
        assertEquals("Defend Base", companion.getTask().displayName().getString());

        player.getInventory().setItem(9, new ItemStack(Items.IRON_CHESTPLATE));
        player.getInventory().setItem(10, new ItemStack(Items.IRON_CHESTPLATE));
        player.getInventory().setItem(11, new ItemStack(Items.BREAD, 5));
        // Player inventory slots 9, 10 and 11 are menu slots 27, 28 and 29 here. The first
        // chestplate goes onto the chest slot; the second, with that slot taken, goes into storage
        // slot 0; the bread goes into the main hand.
        shiftClick(27);
        shiftClick(28);
        shiftClick(29);
        assertEquals(Items.IRON_CHESTPLATE, companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).getItem());
        assertEquals(Items.IRON_CHESTPLATE, companion.getStorage().getItem(0).getItem());
        assertEquals(5, companion.getMainHandItem().getCount());
        // Menu slot 3 holds the chest armour. Shift-clicking it empties that slot and returns the
        // chestplate, so the player then holds one of the two.
        shiftClick(3);
        assertTrue(companion.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).isEmpty());
        assertEquals(1, count(player, Items.IRON_CHESTPLATE));
    }

    @Test
    void strangerIsRefusedFoodHealsAndSneakingTogglesModes() {
        CompanionEntity companion = spawnCompanion();
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 0);
        alex.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals("This companion isn't yours.", alex.getReceivedMessages().get(0).getString());
        // The stranger gets no menu: his open container stays his own inventory menu.
        assertSame(alex.inventoryMenu, alex.containerMenu);

        hold(new ItemStack(Items.BREAD, 2));
        player().interactOn(companion, InteractionHand.MAIN_HAND);
        // Food is refused at full health. This is checked before the heal, so the bread count is
        // still two at that point.
        assertEquals("Your companion is already at full health.", lastTold());
        companion.setHealth(10);
        player.interactOn(companion, InteractionHand.MAIN_HAND);
        // One bread raises health from 10 to 14 and uses one item. No screen opens when feeding.
        assertEquals(14, companion.getHealth());
        assertEquals(1, player.getMainHandItem().getCount());
        assertNull(minecraft.screen);

        hold(ItemStack.EMPTY);
        command("/companion order defend_base");
        player.setShiftKeyDown(true);
        player.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals(BehaviorMode.STAY, companion.getBehaviorMode());
        // Sneak-interacting with an empty hand switches the companion to stay and also drops its
        // defend order. A second sneak-interaction switches it back to follow.
        assertFalse(companion.isWorking());
        assertTrue(wasTold("Staying"));
        player.interactOn(companion, InteractionHand.MAIN_HAND);
        assertEquals(BehaviorMode.FOLLOW, companion.getBehaviorMode());
    }
}
