/*
 * Checks that a companion's full state passes through its saved tag into a new entity, and that
 * the player's ownership record stays the same across logging out and in and across death. It also
 * checks that the compass and remains items keep their data through both the saved form and the
 * network stream codec. copies produces those two decoded versions of a stack, which the item
 * checks compare with the original.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.data.PlayerCompanionState;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.item.CompanionCompassItem;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.task.CompanionTask;

import org.junit.jupiter.api.Test;

/** JOBS 16: the companion, the player's record, the remains and the compass survive saving and loading. */
class PersistenceTest extends GameHarness {

    /** The stack saved and parsed back, and the stack sent through its stream codec. */
    private List<ItemStack> copies(ItemStack stack) {
        // The buffer is bound to the level's registries, which RegistryFriendlyByteBuf uses for
        // registry-backed data.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        ItemStack.STREAM_CODEC.encode(buf, stack);
        // The first copy goes through save and parse; the second is decoded from the same buffer
        // that was just written.
        return List.of(ItemStack.parse(level.registryAccess(), stack.save(level.registryAccess())).orElseThrow(),
                ItemStack.STREAM_CODEC.decode(buf));
    }

    @Test
    void companionKeepsItsStateInAFreshEntity() {
        CompanionEntity c = spawnCompanion();
        // Moving the companion off its spawn point makes the anchor set by stay differ from the
        // task anchor set by the later order.
        c.teleportTo(5.5, 1, 5.5);
        c.setSkin(CompanionSkin.ofPlayer("Alex"));
        command("/companion stay");
        command("/companion order gather_wood");
        c.addTaskProgress(3);
        // After this call, canTeleportNow on the loaded entity is false, which shows that the
        // teleport cooldown is saved.
        c.markTeleported();
        c.getStorage().setItem(0, new ItemStack(Items.DIAMOND, 3));
        CompoundTag tag = c.saveWithoutId(new CompoundTag());
        CompanionEntity l = ModEntities.COMPANION.get().create(level);
        l.load(tag);
        // Saving the loaded entity gives an equal tag, so nothing is lost or changed on a second
        // round.
        assertEquals(tag, l.saveWithoutId(new CompoundTag()));
        assertEquals(c.getCompanionId(), l.getCompanionId());
        assertEquals(player.getUUID(), l.getOwnerUUID());
        assertEquals("Steve's companion", l.getCompanionName().getString());
        assertEquals(CompanionSkin.ofPlayer("Alex"), l.getSkin());
        assertEquals(BehaviorMode.STAY, l.getBehaviorMode());
        assertEquals(CompanionTask.GATHER_WOOD, l.getTask());
        // The stay anchor is the companion's block position at the moment of the command.
        assertEquals(c.blockPosition(), l.getAnchorPosition());
        assertEquals(c.getTaskAnchor(), l.getTaskAnchor());
        assertNotEquals(l.getAnchorPosition(), l.getTaskAnchor());
        assertEquals(3, l.getTaskProgress());
        assertFalse(l.canTeleportNow());
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND, 3), l.getStorage().getItem(0)));
    }

    @Test
    void recordRemainsAndCompassSurvive() {
        CompanionEntity c = spawnCompanion();
        PlayerCompanionState record = CompanionOwnership.get(player);
        server.getPlayerList().logOut(player);
        // Logging out and in again yields a record equal to the first.
        assertEquals(record, CompanionOwnership.get(server.getPlayerList().logIn("Steve", 4)));
        // After the kill and one tick, the old player entity is removed, and player() fetches the
        // respawned one by UUID.
        player().hurt(level.damageSources().genericKill(), Float.MAX_VALUE);
        tick(1);
        assertTrue(player.isRemoved());
        assertEquals(record, CompanionOwnership.get(player()));

        ItemStack compass = new ItemStack(ModItems.COMPANION_COMPASS.get());
        // The compass goes into main inventory slot 5; the 20 ticks give it time to record the
        // companion's position.
        player.getInventory().items.set(5, compass);
        tick(20);
        assertTrue(CompanionCompassItem.trackedPosition(compass).isPresent());
        for (ItemStack copy : copies(compass)) {
            assertEquals(CompanionCompassItem.trackedPosition(compass), CompanionCompassItem.trackedPosition(copy));
        }

        c.getStorage().setItem(0, new ItemStack(Items.DIAMOND, 3));
        command("/companion kill");
        ItemStack remains = level.getEntitiesOfClass(ItemEntity.class, c.getBoundingBox().inflate(2),
                e -> e.getItem().is(ModItems.COMPANION_REMAINS.get())).get(0).getItem();
        CompanionRemainsData data = remains.get(ModDataComponents.COMPANION_REMAINS.get());
        for (ItemStack copy : copies(remains)) {
            CompanionRemainsData read = copy.get(ModDataComponents.COMPANION_REMAINS.get());
            // Since ItemStack has no value equals, the item lists are blanked before the rest is
            // compared; the lists are then checked by size and with ItemStack.matches slot by
            // slot.
            assertEquals(data.withItems(List.of()), read.withItems(List.of()));
            assertEquals(data.items().size(), read.items().size());
            for (int i = 0; i < data.items().size(); i++) {
                assertTrue(ItemStack.matches(data.items().get(i), read.items().get(i)));
            }
        }
        // The diamonds from storage slot 0 ended up in the remains.
        assertTrue(data.items().stream().anyMatch(s -> s.is(Items.DIAMOND)));
    }
}
