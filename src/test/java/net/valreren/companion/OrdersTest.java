/*
 * Runs each companion order in a freshly spawned world and checks the blocks, the companion's
 * carried items and the chat afterwards. An order is given either through the companion's menu,
 * where button id 10 plus the task's ordinal picks the task, or through the order subcommand. In
 * both cases the spot the player looks at becomes the anchor. Progress lines are matched by their
 * translation key through said, while the harness's wasTold matches the resolved text.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** JOBS 8: each order, given from the menu's Orders page or the command, runs to its end in a small world. */
class OrdersTest extends GameHarness {
    /**
     * The companion spawned fresh for each test by the method below.
     */
    private CompanionEntity c;

    @BeforeEach
    void companion() {
        c = spawnCompanion();
        // Empties the player's hand so that interactOn reaches the companion with nothing held.
        hold(ItemStack.EMPTY);
    }

    /**
     * Opens the companion's menu by interacting with it, then presses button 10 plus the task
     * ordinal; for example, a task with ordinal 2 is button 12.
     */
    private void order(CompanionTask task, int x, int z) {
        aim(x, z);
        player().interactOn(c, InteractionHand.MAIN_HAND);
        player().containerMenu.clickMenuButton(player(), 10 + task.ordinal());
    }

    private void aim(int x, int z) {
        // Stands the player over the block centre at y 1 with pitch 90, looking straight down, so
        // the aimed block is (x, 0, z); this matches the "Order set at 2, 0, 2" check after aim(2,
        // 2).
        player().moveTo(x + .5, 1, z + .5, 0, 90);
    }

    private boolean said(String line) {
        // Uses the component's toString, which holds the untranslated key, so said("order_done")
        // looks for companion.order_done rather than for the English text.
        return player().getReceivedMessages().stream().anyMatch(m -> m.toString().contains("companion." + line));
    }

    private void give(ItemStack... stacks) {
        // Adds to the companion's storage container, not to its hands.
        for (ItemStack stack : stacks) c.getStorage().addItem(stack);
    }

    private int carried(ItemLike item) {
        return CompanionInventory.count(c, s -> s.is(item.asItem()));
    }

    /**
     * Takes coordinates in triples, so set(b, 2,1,0, 2,2,0) places two blocks; a length that is
     * not a multiple of 3 throws at the last partial triple.
     */
    private void set(Block block, int... xyz) {
        for (int i = 0; i < xyz.length; i += 3) level.setBlockAndUpdate(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]), block.defaultBlockState());
    }

    private boolean at(int x, int y, int z, Block block) {
        return level.getBlockState(new BlockPos(x, y, z)).is(block);
    }

    @Test
    void defendBaseKillsMonstersAroundTheAnchor() {
        order(CompanionTask.DEFEND_BASE, 2, 2);
        assertTrue(wasTold("Order set at 2, 0, 2"));
        // The zombie gets only 2 health, so a fight ends within the 1200 ticks that follow.
        add(EntityType.ZOMBIE, 8, 1, 8).setHealth(2);
        tick(1200);
        // The search box reaches 30 blocks around the companion, which covers the zombie's spawn
        // at 8, 1, 8.
        assertTrue(level.getEntitiesOfClass(Zombie.class, c.getBoundingBox().inflate(30)).isEmpty() && c.isAlive());
        assertTrue(said("enemy_spotted") && said("area_clear"));
    }

    @Test
    void gatherWoodEquipsTheBestAxeFellsTreeByTreeReplantsAndStopsAtTheTarget() {
        // Both axes are given so the check below can show the iron one was chosen; the sapling is
        // what gets replanted.
        give(new ItemStack(Items.WOODEN_AXE), new ItemStack(Items.IRON_AXE), new ItemStack(Items.OAK_SAPLING));
        set(Blocks.OAK_LOG, 2, 1, 0, 2, 2, 0, -6, 1, 0, -6, 2, 0);
        aim(0, 0);
        command("/companion order gather_wood");
        tick(600);
        // Two trees of two logs stand at x 2 and x -6. With the woodTarget of 3 from the harness
        // file, both logs of the near tree plus one of the far tree make 3, and the log at -6, 2,
        // 0 is left standing.
        assertTrue(c.getMainHandItem().is(Items.IRON_AXE) && at(2, 1, 0, Blocks.OAK_SAPLING) && at(-6, 2, 0, Blocks.OAK_LOG));
        assertEquals(3, carried(Items.OAK_LOG));
        assertTrue(said("tree_felled") && said("order_done") && !c.isWorking());
    }

    @Test
    void gatherFoodTakesLooseFoodFirstThenHuntsOnlyGrownUnnamedPrey() {
        config("foodTarget", 2);
        // Two grown, unnamed cows at different distances are valid prey. The calf (age -24000) and
        // the named cow must both survive.
        Cow cow = add(EntityType.COW, 6, 1, 0), other = add(EntityType.COW, 6, 1, 9), calf = add(EntityType.COW, 6, 1, 2), named = add(EntityType.COW, 6, 1, -2);
        calf.setAge(-24000);
        named.setCustomName(Component.literal("Bess"));
        ItemEntity bread = new ItemEntity(level, -4, 1, 0, new ItemStack(Items.BREAD));
        level.addFreshEntity(bread);
        aim(0, 0);
        command("/companion order gather_food");
        // Ticks one at a time, up to 300, until the bread entity is gone, so the next check sees
        // the moment just after pickup while both adult cows are still alive.
        for (int i = 0; i < 300 && bread.isAlive(); i++) tick(1);
        assertTrue(!bread.isAlive() && cow.isAlive() && other.isAlive());
        tick(900);
        // Exactly one adult cow dies (the != check); its beef plus the one bread reaches the
        // foodTarget of 2.
        assertTrue(cow.isAlive() != other.isAlive() && calf.isAlive() && named.isAlive() && carried(Items.BEEF) > 0 && carried(Items.BREAD) == 1);
        assertTrue(said("order_done") && !c.isWorking());
    }

    @Test
    void plantCropsNeedsSeedsAndHoeThenClearsTillsWatersAndSows() {
        // A farmSize of 3 gives a 3 by 3 plot around the anchor at 4, 4, covering x and z from 3
        // to 5.
        config("farmSize", 3);
        order(CompanionTask.PLANT_CROPS, 4, 4);
        // The first order, with no seeds and no hoe, is refused, and each missing item is named.
        assertTrue(said("order_refused") && said("need.seeds") && said("need.hoe") && !c.isWorking());
        c.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WHEAT_SEEDS, 10));
        c.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.IRON_HOE));
        give(new ItemStack(Items.WATER_BUCKET));
        set(Blocks.SHORT_GRASS, 3, 1, 3);
        set(Blocks.POPPY, 5, 1, 5);
        // The grass at 3, 1, 3 and the poppy at 5, 1, 5 lie inside the plot, so they have to be
        // cleared before tilling.
        order(CompanionTask.PLANT_CROPS, 4, 4);
        tick(600);
        for (int x = 3; x <= 5; x++) {
            for (int z = 3; z <= 5; z++) {
                // The centre column holds water at y 0, and the other eight columns are farmland
                // with wheat above, including where the grass and poppy stood.
                assertTrue(x == 4 && z == 4 ? at(4, 0, 4, Blocks.WATER) : at(x, 1, z, Blocks.WHEAT) && at(x, 0, z, Blocks.FARMLAND));
            }
        }
        // The 10 seeds minus 8 sown leave 2, and the water bucket has been emptied into a plain
        // bucket.
        assertTrue(said("farm_ready") && carried(Items.BUCKET) == 1 && carried(Items.WHEAT_SEEDS) == 2);
    }

    @Test
    void harvestBreaksOnlyRipeCropsAndReplantsAndFindsNothingWithoutCrops() {
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        set(Blocks.FARMLAND, 2, 0, 2, 3, 0, 2);
        // Age 7 is the ripe stage of wheat, and age 2 is not.
        level.setBlockAndUpdate(new BlockPos(2, 1, 2), wheat.getStateForAge(7));
        level.setBlockAndUpdate(new BlockPos(3, 1, 2), wheat.getStateForAge(2));
        aim(0, 0);
        command("/companion order harvest_crops");
        tick(300);
        // The ripe crop was broken and replanted, so its age is low again.
        assertTrue(at(2, 1, 2, Blocks.WHEAT) && wheat.getAge(level.getBlockState(new BlockPos(2, 1, 2))) < 2);
        // Only the ripe crop was taken, giving one wheat, and the order stays active, so the
        // cancel below is tested on a running order.
        assertTrue(at(3, 1, 2, Blocks.WHEAT) && carried(Items.WHEAT) == 1 && c.isWorking());
        command("/companion order cancel");
        assertTrue(said("order_cancelled") && !c.isWorking());
        // Aiming at 60, 60, far from the farmland, gives the nothing-found outcome.
        aim(60, 60);
        command("/companion order harvest_crops");
        tick(60);
        assertTrue(said("order_nothing_found") && !c.isWorking());
    }

    @Test
    void collectItemsPicksUpEveryLooseItemAround() {
        // Three diamond stacks of 1, 2 and 3 lie at x 6, 1 and -4 on z 7, for a total of 6.
        for (int i = 0; i < 3; i++) level.addFreshEntity(new ItemEntity(level, 6 - 5 * i, 1, 7, new ItemStack(Items.DIAMOND, 1 + i)));
        order(CompanionTask.COLLECT_ITEMS, 0, 0);
        tick(400);
        assertEquals(6, carried(Items.DIAMOND));
        assertTrue(said("order_done") && !c.isWorking());
    }

    @Test
    void depositPutsNonKitItemsIntoTheNearestChest() {
        set(Blocks.CHEST, 5, 1, 5, -8, 1, -8);
        give(new ItemStack(Items.DIRT, 20), new ItemStack(Items.IRON_AXE), new ItemStack(Items.BREAD), new ItemStack(Items.DIAMOND, 2),
                new ItemStack(Items.WHEAT_SEEDS), new ItemStack(Items.SHIELD), new ItemStack(Items.IRON_HELMET), new ItemStack(Items.BUCKET));
        aim(4, 4);
        command("/companion order deposit_items");
        tick(300);
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(new BlockPos(5, 1, 5));
        // Only the dirt and the diamonds, in that order, go into the chest at 5, 1, 5, which is
        // nearest the anchor 4, 4; the chest at -8, 1, -8 stays empty.
        assertTrue(chest.getItem(0).is(Items.DIRT) && chest.getItem(1).is(Items.DIAMOND) && chest.getItem(2).isEmpty());
        assertTrue(((ChestBlockEntity) level.getBlockEntity(new BlockPos(-8, 1, -8))).isEmpty());
        // The six items kept are the axe, bread, seeds, shield, helmet and bucket.
        assertEquals(6, CompanionInventory.count(c, CompanionInventory::isKit));
        assertTrue(said("order_done") && !c.isWorking());
        // Fills slots 2 onward with full plank stacks, so only slot 0 (20 dirt) and slot 1 (2
        // diamonds) can take more.
        for (int i = 2; i < chest.getContainerSize(); i++) chest.setItem(i, new ItemStack(Items.OAK_PLANKS, 64));
        give(new ItemStack(Items.POPPY), new ItemStack(Items.DIRT, 10));
        command("/companion order deposit_items");
        tick(100);
        // The 10 extra dirt merge into slot 0, making 30; the poppy has no free slot, so the
        // companion keeps it.
        assertTrue(chest.getItem(0).getCount() == 30 && carried(Items.POPPY) == 1 && carried(Items.DIRT) == 0);
    }

    @Test
    void ordersTellAnchorOrMissingAxeStopWhenFullGiveUpWhenStuckAndCancel() {
        // Any order still running after 200 ticks is given up.
        config("taskTimeoutTicks", 200);
        order(CompanionTask.GATHER_WOOD, 0, 0);
        tick(5);
        // Without an axe the player is told, and no anchor is announced.
        assertTrue(wasTold("no axe") && !wasTold("Order set") && said("order_nothing_found"));
        set(Blocks.OAK_LOG, 3, 1, 0);
        // Filling storage slots 0 to 20 with full dirt stacks leaves no room for a log, so the
        // order stops and the log stays in place.
        for (int i = 0; i < 21; i++) c.getStorage().setItem(i, new ItemStack(Items.DIRT, 64));
        order(CompanionTask.GATHER_WOOD, 0, 0);
        tick(5);
        assertTrue(said("inventory_full") && at(3, 1, 0, Blocks.OAK_LOG));
        c.getStorage().clearContent();
        add(EntityType.COW, 3, 6, 3);
        order(CompanionTask.GATHER_FOOD, 0, 0);
        // The order, given with a cow placed at y 6, is still active after 190 ticks, below the
        // 200-tick limit; after 220 ticks it has been given up.
        tick(190);
        assertTrue(c.isWorking());
        tick(30);
        assertTrue(said("order_gave_up") && !c.isWorking());
        order(CompanionTask.DEFEND_BASE, 1, 1);
        tick(300);
        // Defending has no end point and is still running after 300 ticks.
        assertTrue(wasTold("Order set at 1, 0, 1") && c.isWorking());
        order(CompanionTask.NONE, 0, 0);
        assertTrue(said("order_cancelled") && !c.isWorking());
    }
}
