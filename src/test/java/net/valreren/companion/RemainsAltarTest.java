/*
 * Covers a companion's death and revival. Killing it drops one remains item that holds its gear
 * and storage, and only the owner can open the remains' menu and move items in and out. Placing
 * the remains plus the configured offerings on an altar starts a timed ritual that respawns the
 * same companion. The altar's contents come back by sneaking with an empty hand or by breaking the
 * block.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.block.CompanionAltarBlockEntity;
import net.valreren.companion.client.screen.CompanionRemainsScreen;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.registry.ModBlocks;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.registry.ModItems;

import org.junit.jupiter.api.Test;

/** JOBS 10 and 11: remains dropped on death, their menu, and revival at the altar. */
class RemainsAltarTest extends GameHarness {

    private ItemStack kill(CompanionEntity companion) {
        command("/companion kill");
        // Exactly one item entity must lie within 4 blocks. It is discarded so the world holds no
        // second copy, and its stack is returned for the test to use.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, companion.getBoundingBox().inflate(4), e -> true);
        assertEquals(1, drops.size());
        drops.get(0).discard();
        return drops.get(0).getItem();
    }

    private static CompanionRemainsData data(ItemStack stack) {
        return stack.get(ModDataComponents.COMPANION_REMAINS.get());
    }

    private static long stacks(ServerPlayer player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).count();
    }

    private void use(BlockPos pos, ItemStack stack) {
        hold(stack);
        useHeldItemOn(pos);
    }

    @Test
    void deadCompanionLeavesRemainsThatOnlyItsOwnerOpens() {
        CompanionEntity companion = spawnCompanion();
        companion.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        companion.getStorage().setItem(0, new ItemStack(Items.BREAD, 5));
        ItemStack remains = kill(companion);
        List<ItemStack> items = data(remains).items();
        // Index 0 of the remains holds the main-hand axe and index 6 holds storage slot 0, so
        // storage starts at index 6 in the remains layout.
        assertTrue(items.get(0).is(Items.IRON_AXE) && items.get(6).is(Items.BREAD));
        assertTrue(companion.getMainHandItem().isEmpty() && companion.getStorage().isEmpty());
        command("/companion debug");
        // The debug listing marks the companion's id as dead.
        assertTrue(wasTold(companion.getCompanionId() + " (dead)"));
        List<Component> tooltip = new ArrayList<>();
        remains.getItem().appendHoverText(remains, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Remains of " + companion.getCompanionName().getString(), tooltip.get(0).getString());
        // The two stacks are the axe and the bread.
        assertEquals("Holding 2 stacks of items", tooltip.get(1).getString());

        // A second player at permission level 0 is turned away with a message, and that player's
        // open menu is still the inventory menu.
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 0);
        alex.setItemInHand(InteractionHand.MAIN_HAND, remains.copy());
        alex.gameMode.useItem(alex, alex.level(), alex.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertEquals("These remains belong to someone else.", alex.getReceivedMessages().get(0).getString());
        assertSame(alex.inventoryMenu, alex.containerMenu);

        hold(remains);
        // Dirt in inventory slot 9 and a second remains in slot 10 give the player-side
        // quick-moves below something to move.
        player().getInventory().setItem(9, new ItemStack(Items.DIRT));
        player().getInventory().setItem(10, remains.copy());
        tick(1);
        useHeldItem();
        var screen = assertInstanceOf(CompanionRemainsScreen.class, minecraft.screen);
        assertTrue(screen.getMenu().slots.get(6).getItem().is(Items.BREAD));
        AbstractContainerMenu menu = player().containerMenu;
        // The first quick-move sends the axe from remains slot 0 to the player. The two moves from
        // the player side put the dirt into the freed slot, while the remains copy is not taken,
        // so the player ends with two remains stacks.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player());
        menu.clicked(CompanionRemainsData.TOTAL_SLOTS, 0, ClickType.QUICK_MOVE, player());
        menu.clicked(CompanionRemainsData.TOTAL_SLOTS + 1, 0, ClickType.QUICK_MOVE, player());
        items = data(player().getMainHandItem()).items();
        assertTrue(items.get(0).is(Items.DIRT) && items.stream().noneMatch(s -> s.is(Items.IRON_AXE)));
        assertEquals(1, stacks(player(), Items.IRON_AXE));
        assertEquals(2, stacks(player(), remains.getItem()));
    }

    @Test
    void remainsAndOfferingsOnTheAltarReviveTheCompanion() {
        // The ritual takes 30 ticks.
        config("ritualTicks", 30);
        BlockPos pos = player().blockPosition().offset(3, 0, 0);
        // Using the altar item on the block below pos places the altar at pos and uses up the held
        // item.
        use(pos.below(), new ItemStack(ModItems.COMPANION_ALTAR.get()));
        assertTrue(level.getBlockState(pos).is(ModBlocks.COMPANION_ALTAR.get()) && player().getMainHandItem().isEmpty());
        CompanionEntity dead = spawnCompanion();
        dead.getStorage().setItem(0, new ItemStack(Items.BREAD, 5));
        ItemStack remains = kill(dead);
        use(pos, remains);
        use(pos, ItemStack.EMPTY);
        // An empty hand on an altar that holds remains lists the offerings still missing.
        assertEquals("The altar still needs: 1 Golden Apple, 3 Diamond, 2 Ender Pearl", lastTold());
        use(pos, new ItemStack(Items.DIAMOND, 5));
        // Of the 5 diamonds offered only the 3 needed are taken, so 2 stay in the hand.
        assertEquals(2, player().getMainHandItem().getCount());
        use(pos, new ItemStack(Items.GOLDEN_APPLE));
        use(pos, new ItemStack(Items.ENDER_PEARL, 2));
        assertEquals("The ritual has begun...", lastTold());
        tick(10);
        var altar = (CompanionAltarBlockEntity) level.getBlockEntity(pos);
        // Ten ticks into the ritual, the altar is replaced by a new block entity loaded from its
        // save, so the remaining time has to survive saving.
        var loaded = new CompanionAltarBlockEntity(pos, altar.getBlockState());
        loaded.loadWithComponents(altar.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        level.setBlockEntity(loaded);
        // After 10 plus 19 ticks, 29 in all, the companion is not back yet; the 30th tick revives
        // it.
        tick(19);
        assertTrue(CompanionLookup.of(player()).isEmpty());
        tick(1);
        CompanionEntity back = CompanionLookup.of(player()).orElseThrow();
        assertEquals(dead.getCompanionId(), back.getCompanionId());
        assertEquals(dead.getCompanionName().getString(), back.getCompanionName().getString());
        assertEquals(dead.getSkin(), back.getSkin());
        assertTrue(back.getStorage().getItem(0).is(Items.BREAD));
        // The revived companion is within 8 blocks of the altar centre (64 is 8 squared).
        assertTrue(back.distanceToSqr(Vec3.atCenterOf(pos)) < 64);
        assertTrue(wasTold(" has returned to you!"));
        command("/companion debug");
        assertTrue(wasTold(back.getCompanionId() + " (alive)"));
        // The remains were used up by the ritual.
        assertFalse(loaded.hasRemains());
    }

    @Test
    void whatLiesOnTheAltarComesBackBySneakingOrBreakingIt() {
        BlockPos pos = player().blockPosition().offset(3, 0, 0);
        // Places the altar directly with flag 3, without using the altar item.
        level.setBlock(pos, ModBlocks.COMPANION_ALTAR.get().defaultBlockState(), 3);
        ItemStack remains = kill(spawnCompanion());
        use(pos, remains.copy());
        use(pos, new ItemStack(Items.DIAMOND, 2));
        player().setShiftKeyDown(true);
        // Sneaking with an empty hand returns the remains and the two diamonds to the player.
        use(pos, ItemStack.EMPTY);
        assertEquals(1, stacks(player(), remains.getItem()));
        assertEquals(1, stacks(player(), Items.DIAMOND));
        player().setShiftKeyDown(false);
        use(pos, remains);
        use(pos, new ItemStack(Items.DIAMOND, 2));
        // Breaking the block without its own drop still leaves two item entities: the remains and
        // the diamonds.
        level.destroyBlock(pos, false);
        assertEquals(2, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> true).size());
    }
}
