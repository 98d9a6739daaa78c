/*
 * Covers the companion compass, the companion pearl, and whether a companion comes along when its
 * owner changes dimension. The go helper moves the player with a zero-velocity transition and
 * ticks once, so any follow-through has had a tick to run. besidePlayer then checks for the same
 * level and a distance under six blocks. companion() looks the companion up again on every call
 * instead of holding the first entity.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.task.CompanionTask;

import org.junit.jupiter.api.Test;

/** JOBS 12, 13 and 14: the compass, the pearl and companions following through dimensions. */
class CompassPearlTravelTest extends GameHarness {

    private void go(ResourceKey<Level> dimension) {
        // Same position, zero velocity, zero yaw and pitch, and no post-transition action, so only
        // the dimension changes.
        player().changeDimension(new DimensionTransition(server.getLevel(dimension), player().position(), Vec3.ZERO,
                0, 0, DimensionTransition.DO_NOTHING));
        tick(1);
    }

    private CompanionEntity companion() {
        return CompanionLookup.of(player()).orElseThrow();
    }

    private boolean besidePlayer() {
        return companion().level() == player().level() && companion().distanceTo(player()) < 6;
    }

    @Test
    void compassTracksAndLocatesTheCompanion() {
        CompanionEntity companion = spawnCompanion();
        // Moves the companion twenty blocks toward negative z, the side the later "to the North"
        // message names. Stay keeps it there.
        companion.teleportTo(player().getX(), player().getY(), player().getZ() - 20);
        command("/companion stay");
        player().getInventory().setItem(9, new ItemStack(ModItems.COMPANION_COMPASS.get()));
        tick(20);
        ItemStack compass = player().getInventory().getItem(9);
        GlobalPos tracked = compass.get(ModDataComponents.COMPANION_TRACKER.get());
        assertEquals(Level.OVERWORLD, tracked.dimension());
        // The tracked block must lie within six blocks of the companion, since 36 is six squared.
        assertTrue(companion.distanceToSqr(Vec3.atBottomCenterOf(tracked.pos())) < 36);
        List<Component> tooltip = new ArrayList<>();
        compass.getItem().appendHoverText(compass, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals("Last seen at " + tracked.pos().getX() + ", " + tracked.pos().getY() + ", " + tracked.pos().getZ(),
                tooltip.get(1).getString());
        ItemStack seen = minecraft.player.getInventory().getItem(9);
        ItemPropertyFunction angle = ItemProperties.getProperty(seen, CompanionMod.id("angle"));
        // The client-side angle property must read 0.5, within 0.05, for both seed arguments 0 and
        // 13.
        assertEquals(0.5F, angle.call(seen, minecraft.level, minecraft.player, 0), 0.05F);
        assertEquals(0.5F, angle.call(seen, minecraft.level, minecraft.player, 13), 0.05F);

        hold(compass.copy());
        useHeldItem();
        assertTrue(wasTold(" blocks away, to the North."));
        go(Level.NETHER);
        tick(20);
        useHeldItem();
        // From the Nether the compass names the companion's dimension instead of giving a
        // distance.
        assertTrue(wasTold("Steve's companion is in another dimension: minecraft:overworld."));
        command("/companion kill");
        tick(20);
        // After the kill and twenty ticks, the tracker component is gone from the stack in slot 9.
        assertNull(player().getInventory().getItem(9).get(ModDataComponents.COMPANION_TRACKER.get()));
        useHeldItem();
        assertEquals("You have no companion to track.", lastTold());
    }

    @Test
    void pearlCallsTheCompanionFromAnotherDimensionThenCoolsDown() {
        // With a 30 tick cooldown, the pearl is still cooling after 29 ticks and free on the 30th.
        config("pearlCooldownTicks", 30);
        hold(new ItemStack(ModItems.COMPANION_PEARL.get()));
        useHeldItem();
        assertEquals("You have no companion to call.", lastTold());
        spawnCompanion();
        command("/companion order defend_base");
        go(Level.NETHER);
        assertFalse(besidePlayer());
        useHeldItem();
        assertTrue(besidePlayer());
        // Calling the companion to the player also clears its defend order.
        assertEquals(CompanionTask.NONE, companion().getTask());
        Item pearl = player().getMainHandItem().getItem();
        tick(29);
        assertTrue(player().getCooldowns().isOnCooldown(pearl));
        tick(1);
        assertFalse(player().getCooldowns().isOnCooldown(pearl));
    }

    @Test
    void onlyAFollowingCompanionComesAlongWhenAllowed() {
        spawnCompanion();
        // With followThroughDimensions off, a following companion is left behind.
        config("followThroughDimensions", false);
        go(Level.NETHER);
        assertFalse(besidePlayer());
        config("followThroughDimensions", true);
        go(Level.OVERWORLD);
        go(Level.NETHER);
        // With the option back on, a following companion with no order arrives. The later cases
        // show that stay mode, or follow with an active order, keeps it behind.
        assertTrue(besidePlayer());
        command("/companion stay");
        go(Level.OVERWORLD);
        assertFalse(besidePlayer());
        go(Level.NETHER);
        command("/companion follow");
        command("/companion order defend_base");
        go(Level.OVERWORLD);
        assertFalse(besidePlayer());
    }
}
