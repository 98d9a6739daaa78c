/*
 * Runs one companion through following, long-range teleporting, staying and following again. The
 * player is moved by teleport at height 1, and the tests count the ticks until the companion comes
 * within a given distance.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.phys.Vec3;
import net.valreren.companion.entity.CompanionEntity;

import org.junit.jupiter.api.Test;

/** JOBS 6: the spawned companion follows, teleports with a cooldown, stays within its radius and is freed. */
class FollowStayTest extends GameHarness {

    private int ticksToReach(CompanionEntity c, double distance) {
        int t = 0;
        while (player.distanceTo(c) > distance && t++ < 300) tick(1);
        return t;
    }

    private void walk(CompanionEntity c, double dx) {
        player().teleportTo(c.getX() + dx, 1, c.getZ());
    }

    @Test
    void followsTeleportsStaysAndIsFreed() {
        config("stayRadius", 4);
        CompanionEntity c = spawnCompanion();
        walk(c, 12);
        // Within 40 ticks the companion closes to 3 blocks, yet it keeps more than 2.6 blocks
        // away.
        assertTrue(ticksToReach(c, 3) < 40);
        assertTrue(player.distanceTo(c) > 2.6);
        tick(10);
        assertTrue(player.distanceTo(c) > 1, "stopped at followStopDistance");

        walk(c, 100);
        assertTrue(ticksToReach(c, 8) < 200, "teleportDistance");
        assertTrue(c.getY() == 1 && !c.getBoundingBox().intersects(player.getBoundingBox()), "safe spot");
        walk(c, 100);
        int t = ticksToReach(c, 8);
        // A second far move right after the first must take between 100 and 290 ticks, because the
        // teleport cooldown delays it.
        assertTrue(t > 100 && t < 290, "teleportCooldownTicks: " + t);

        command("/companion stay");
        Vec3 stay = c.position();
        walk(c, 15);
        tick(100);
        assertTrue(c.position().distanceTo(stay) < 4.5, "stays");
        c.teleportTo(stay.x - 10, 1, stay.z);
        tick(100);
        // From ten blocks off, the companion walks back to within 4.5 blocks of its stay point.
        assertTrue(c.position().distanceTo(stay) < 4.5, "walks back");
        command("/companion follow");
        assertTrue(ticksToReach(c, 3) < 100, "follows again");
    }
}
