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

    private static int eggs(ServerPlayer player) {
        return player.getInventory().items.stream()
                .filter(stack -> stack.is(ModItems.COMPANION_EGG.get())).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void firstJoinGivesOneEggAndNoneOnTheNextLogin() {
        assertEquals(1, eggs(player));
        server.getPlayerList().logOut(player);
        assertEquals(1, eggs(server.getPlayerList().logIn("Steve", 4)));
    }

    @Test
    void eggIsDroppedWhenTheInventoryIsFullAndNotGivenWhenDisabled() {
        config("giveEggOnFirstJoin", false);
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 0);
        assertEquals(0, eggs(alex));
        for (int slot = 0; slot < alex.getInventory().items.size(); slot++) {
            alex.getInventory().items.set(slot, new ItemStack(Items.DIRT, 64));
        }
        server.getPlayerList().logOut(alex);

        config("giveEggOnFirstJoin", true);
        alex = server.getPlayerList().logIn("Alex", 0);
        assertEquals(0, eggs(alex));
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, alex.getBoundingBox().inflate(3),
                drop -> drop.getItem().is(ModItems.COMPANION_EGG.get())).size());
    }
}
