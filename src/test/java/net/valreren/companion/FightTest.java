/*
 * Puts the companion into fights and checks its damage, reach, attack interval, shield and loot,
 * and also who it targets and who can hurt it. In the first test the owner moves ten blocks away
 * and a zombie is placed four blocks beyond him. The loop then ticks up to 600 times and records
 * every tick on which the zombie loses health. hitAndTarget makes the owner hit a victim, waits
 * five ticks and returns whatever the companion is targeting.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.valreren.companion.entity.CompanionEntity;

import org.junit.jupiter.api.Test;

/** JOBS 7: the companion fights for its owner with its reach, interval, shield and health, and loots. */
class FightTest extends GameHarness {

    private <T extends Entity> T add(EntityType<T> type, double dx) {
        // Places the entity dx blocks along x from the player, at the player's height and z.
        return add(type, player().getX() + dx, player().getY(), player().getZ());
    }

    private LivingEntity hitAndTarget(Entity victim, CompanionEntity companion) {
        player().attack(victim);
        tick(5);
        return companion.getTarget();
    }

    @Test
    void companionKillsWhatHurtsItsOwnerAndKeepsTheLoot() {
        config("baseHealth", 30);
        config("baseAttackDamage", 10);
        config("attackReach", 3);
        config("attackIntervalTicks", 30);
        CompanionEntity companion = spawnCompanion();
        command("/companion stay");
        companion.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        // Twenty storage slots get full dirt stacks and slot 20 holds 60 beef. The only room left
        // for loot is therefore four more beef in that stack.
        for (int i = 0; i < 20; i++) {
            companion.getStorage().setItem(i, new ItemStack(Items.DIRT, 64));
        }
        companion.getStorage().setItem(20, new ItemStack(Items.BEEF, 60));
        player().teleportTo(player().getX() + 10, player().getY(), player().getZ());
        Zombie zombie = add(EntityType.ZOMBIE, 4);
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BEEF, 8));
        // A drop chance above 1 makes the zombie's 8 beef drop for certain on death.
        zombie.setDropChance(EquipmentSlot.MAINHAND, 2);

        List<Integer> hits = new ArrayList<>();
        double firstGap = 0;
        boolean blocked = false;
        float health = zombie.getHealth();
        for (int t = 0; t < 600 && zombie.isAlive(); t++) {
            tick(1);
            if (zombie.getHealth() < health) {
                health = zombie.getHealth();
                hits.add(t);
                AABB a = companion.getBoundingBox(), b = zombie.getBoundingBox();
                // The gap is the larger of the x and z separations between the two boxes, measured
                // only at the first hit. With a reach of 3 it must lie above 2 and at most 3.
                firstGap = hits.size() > 1 ? firstGap : Math.max(Math.max(a.minX - b.maxX, b.minX - a.maxX),
                        Math.max(a.minZ - b.maxZ, b.minZ - a.maxZ));
            }
            // Blocking counts only once the first hit has landed.
            blocked |= !hits.isEmpty() && companion.isBlocking();
        }
        assertTrue(player().getHealth() < 20, "the zombie hurt the owner");
        assertTrue(hits.size() > 1 && firstGap > 2 && firstGap <= 3, hits + " gap " + firstGap);
        // The second hit must come at least 30 ticks after the first, matching
        // attackIntervalTicks.
        assertTrue(hits.get(1) - hits.get(0) >= 30, hits::toString);
        assertTrue(blocked);
        assertEquals(30, companion.getMaxHealth());
        // With 30 maximum health, at least 27 must remain, so the shield kept most of the damage
        // off.
        assertTrue(companion.getHealth() >= 27, "the shield takes the hits once raised");

        assertEquals(64, companion.getStorage().getItem(20).getCount());
        // Four of the eight beef fill storage slot 20 to 64; the other four stay on the ground by
        // the zombie.
        assertEquals(4, level.getEntitiesOfClass(ItemEntity.class, zombie.getBoundingBox().inflate(2),
                item -> item.getItem().is(Items.BEEF)).stream().mapToInt(item -> item.getItem().getCount()).sum());
        // Any one of three full-pack lines counts.
        assertTrue(wasTold("My pack is full!") || wasTold("I can't carry any more.") || wasTold("No room left in my bags."),
                told()::toString);
    }

    @Test
    void assistsOnlyAgainstMonstersItsOwnerHitsWithinRangeWhenEnabled() {
        player().setGameMode(GameType.CREATIVE);
        command("/companion spawn");
        CompanionEntity companion = spawnCompanion();
        tick(1);
        // The companion spawned by the command is found as the only other companion within nine
        // blocks.
        CompanionEntity other = level.getEntitiesOfClass(CompanionEntity.class, player().getBoundingBox().inflate(9),
                c -> c != companion).get(0);
        // The companion targets nothing in these cases: a cow, another companion, a zombie 30
        // blocks off, and a near zombie while auto defence is off. Only a near zombie with auto
        // defence on becomes its target.
        assertNull(hitAndTarget(add(EntityType.COW, 3), companion));
        assertNull(hitAndTarget(other, companion));
        assertNull(hitAndTarget(add(EntityType.ZOMBIE, 30), companion));
        config("enableAutoDefense", false);
        assertNull(hitAndTarget(add(EntityType.ZOMBIE, 3), companion));
        config("enableAutoDefense", true);
        Zombie zombie = add(EntityType.ZOMBIE, -3);
        assertSame(zombie, hitAndTarget(zombie, companion));
    }

    @Test
    void onlyACreativeOwnerOrAStrangerHurtsIt() {
        CompanionEntity companion = spawnCompanion();
        // A hit from a survival owner leaves 20 health. In creative the hit costs one point, and
        // it still draws no target.
        assertNull(hitAndTarget(companion, companion));
        assertEquals(20, companion.getHealth());
        player().setGameMode(GameType.CREATIVE);
        assertNull(hitAndTarget(companion, companion));
        assertEquals(19, companion.getHealth());
        tick(20);
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 0);
        alex.attack(companion);
        tick(5);
        // A stranger's hit makes him the companion's target.
        assertSame(alex, companion.getTarget());
    }
}
