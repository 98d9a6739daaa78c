/*
 * Checks the egg given on first join. The harness player holds exactly one, and still one after
 * logging out and back in. Alex first joins with the gift disabled, then logs in again with it
 * enabled while every inventory slot is full. He then has no egg in his inventory, and exactly one
 * egg lies on the ground near him.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valreren.companion.registry.ModItems;

import org.junit.jupiter.api.Test;

/** JOBS 2: one Companion Egg on the first join, never twice, dropped when the inventory is full. */
class FirstJoinTest extends GameHarness {

    @Test
    void firstJoinGivesOneEggAndNoneOnTheNextLogin() {
        assertEquals(1, count(player, ModItems.COMPANION_EGG.get()));
        server.getPlayerList().logOut(player);
        assertEquals(1, count(server.getPlayerList().logIn("Steve", 4), ModItems.COMPANION_EGG.get()));
    }

    @Test
    void eggIsDroppedWhenTheInventoryIsFullAndNotGivenWhenDisabled() {
        config("giveEggOnFirstJoin", false);
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 0);
        assertEquals(0, count(alex, ModItems.COMPANION_EGG.get()));
        // Every main-inventory slot gets a full dirt stack, so nothing more can be added.
        for (int slot = 0; slot < alex.getInventory().items.size(); slot++) {
            alex.getInventory().items.set(slot, new ItemStack(Items.DIRT, 64));
        }
        server.getPlayerList().logOut(alex);

        config("giveEggOnFirstJoin", true);
        alex = server.getPlayerList().logIn("Alex", 0);
        assertEquals(0, count(alex, ModItems.COMPANION_EGG.get()));
        // Exactly one egg item must lie within three blocks of him.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, alex.getBoundingBox().inflate(3),
                drop -> drop.getItem().is(ModItems.COMPANION_EGG.get())).size());
    }
}
