/*
 * Drives the /companion commands through a single scenario run as the harness player Steve,
 * checking each reply text and the world state that follows it. A second player, Alex, is logged
 * in with 1 as his level argument. His own spawn attempt must leave him without a companion, while
 * Steve's commands succeed. The steps depend on their order: Steve's companion is reused for stay,
 * follow, orders and debug, and Alex's companion is spawned by Steve before it is killed and
 * reset.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.PlayerCompanionState;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.task.CompanionTask;

import org.junit.jupiter.api.Test;

/** JOBS 15: each /companion subcommand gives its answer, for permission level 2 only. */
class CommandTest extends GameHarness {

    /**
     * Runs the command and compares its reply with the last message told. The command text is the
     * assertion message, so a failure names the command that answered wrongly.
     */
    private void says(String command, String answer) {
        command(command);
        assertEquals(answer, lastTold(), command);
    }

    @Test
    void subcommandsAnswerForOperatorsOnly() {
        // Before any spawn, both commands that need a companion report that none is loaded.
        says("/companion stay", "You have no loaded companion.");
        says("/companion order cancel", "You have no loaded companion.");
        ServerPlayer alex = server.getPlayerList().logIn("Alex", 1);
        server.getCommands().performPrefixedCommand(alex.createCommandSourceStack(), "/companion spawn");
        // Alex's spawn runs through his own command source. The lookup staying empty shows that it
        // was refused.
        assertTrue(CompanionLookup.of(alex).isEmpty());

        says("/companion spawn", "Spawned a companion for Steve");
        CompanionEntity c = CompanionLookup.of(player).orElseThrow();
        says("/companion stay", "Behaviour set to stay.");
        assertEquals(BehaviorMode.STAY, c.getBehaviorMode());
        says("/companion follow", "Behaviour set to follow.");
        assertEquals(BehaviorMode.FOLLOW, c.getBehaviorMode());
        says("/companion order plant_crops", "The companion refused: plant_crops");
        says("/companion order defend_base", "Ordered: defend_base");
        assertEquals(CompanionTask.DEFEND_BASE, c.getTask());
        command("/companion debug");
        // The debug output is read as its last five told lines joined by newlines, so each
        // expected fragment below may sit on any of them.
        String debug = String.join("\n", told().subList(told().size() - 5, told().size()));
        for (String part : new String[] {"received egg: true, slots used: 1/1, companions: " + c.getCompanionId() + " (alive)",
                "loaded at " + c.blockPosition(), "mode follow, skin preset:", "health 20/20", "order defend_base",
                "attack damage 1.0", "reach 1.6, swing every 12t", "revival cost: 1x minecraft:golden_apple"}) {
            assertTrue(debug.contains(part), debug);
        }
        says("/companion order cancel", "Ordered: none");
        assertFalse(c.isWorking());

        says("/companion spawn Alex", "Spawned a companion for Alex");
        CompanionEntity a = CompanionLookup.of(alex).orElseThrow();
        says("/companion kill Alex", "Killed the companion.");
        // Killing must remove the entity and also mark its id as not alive in Alex's ownership
        // record. Exactly one remains item must then lie within two blocks of where the companion
        // stood.
        assertFalse(a.isAlive() || CompanionOwnership.get(alex).isAlive(a.getCompanionId()));
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, a.getBoundingBox().inflate(2),
                e -> e.getItem().is(ModItems.COMPANION_REMAINS.get())).size());
        // A second kill finds nothing loaded, so it answers with the no-companion line.
        says("/companion kill Alex", "That player has no loaded companion.");
        says("/companion reset Alex", "Reset the companion state of Alex");
        assertEquals(PlayerCompanionState.EMPTY, CompanionOwnership.get(alex));
        says("/companion reset", "Reset the companion state of Steve");
        assertTrue(c.isRemoved() && CompanionOwnership.get(player).owned() == 0);
        // After Steve's reset, debug still ends with the revival cost, now listing three items.
        // The line before it reports that no entity is loaded.
        says("/companion debug", "revival cost: 1x minecraft:golden_apple, 3x minecraft:diamond, 2x minecraft:ender_pearl");
        assertEquals("no companion entity loaded", told().get(told().size() - 2));
    }
}
