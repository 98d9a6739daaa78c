/*
 * Tests the rule helpers directly: skin string parsing, name validation, item amount parsing and
 * the offerings list read from config. It then checks the ownership record's transitions and the
 * per-player companion limit through a real spawn and kill.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.item.Items;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.PlayerCompanionState;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.skin.SkinPreset;
import net.valreren.companion.util.CompanionNames;
import net.valreren.companion.util.ItemAmounts;
import net.valreren.companion.util.ItemAmounts.ItemAmount;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: skins, names, item amounts, the ownership record and its limit. */
class RulesTest extends GameHarness {

    @Test
    void skinsParseOnlyKnownPresetsAndValidPlayerNames() {
        // The prefix is matched without regard to case, and the preset name is then matched to a
        // known preset.
        assertEquals(Optional.of(CompanionSkin.ofPreset(SkinPreset.ALEX)), CompanionSkin.parse("PRESET:Alex"));
        assertEquals(Optional.of(CompanionSkin.ofPlayer("Some_Name1")), CompanionSkin.parse("player:Some_Name1"));
        // Rejected inputs: an unknown preset, a space, 17 characters, an empty name, an empty
        // prefix, no prefix at all, and an unknown prefix.
        for (String bad : new String[] {"preset:bob", "player:bad name", "player:ABCDEFGHIJKLMNOPQ", "player:",
                ":steve", "steve", "cape:steve"}) {
            assertEquals(Optional.empty(), CompanionSkin.parse(bad), bad);
        }
        // parseOrDefault turns the rejected hyphenated name into DEFAULT.
        assertEquals(CompanionSkin.DEFAULT, CompanionSkin.parseOrDefault("player:a-b"));
    }

    @Test
    void namesAreTrimmedAndCheckedAndItemAmountsSkipBadEntries() {
        assertEquals(Optional.of("Bob the Brave"), CompanionNames.validate("  Bob the Brave "));
        // Twenty-four characters is accepted, while 25 in the loop below is not.
        assertEquals(Optional.of("x".repeat(24)), CompanionNames.validate("x".repeat(24)));
        // Empty input, blank input, an overlong name and one containing the section sign are all
        // rejected.
        for (String bad : new String[] {"", "   ", "x".repeat(25), "Bo\u00a7b"}) {
            assertEquals(Optional.empty(), CompanionNames.validate(bad), bad);
        }
        // Rejected amounts: a missing count, a zero count, a non-numeric count, an empty id and an
        // invalid id.
        for (String bad : new String[] {"minecraft:bread", "minecraft:bread*0", "minecraft:bread*x", "*3", "Bad Id*2"}) {
            assertEquals(Optional.empty(), ItemAmounts.parse(bad), bad);
        }
        config("offerings", "[\"bread\", \"minecraft:nope*2\", \"minecraft:bread*12\"]");
        // Entries without a count or naming an unknown item are dropped from the config list,
        // leaving only bread with 12.
        assertEquals(List.of(new ItemAmount(Items.BREAD, 12)), ItemAmounts.revivalOfferings());
    }

    @Test
    void recordTransitionsAndOwnershipLimit() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        PlayerCompanionState one = PlayerCompanionState.EMPTY.withCompanionCreated(a);
        assertTrue(one.receivedEgg() && one.isAlive(a));
        // Creating the same id twice changes nothing, a death for an unknown id changes nothing,
        // and reviving an unknown id marks it alive.
        assertEquals(one, one.withCompanionCreated(a));
        PlayerCompanionState dead = one.withCompanionDied(a);
        assertTrue(dead.owns(a) && !dead.isAlive(a) && dead.anyDead().equals(Optional.of(a)));
        assertEquals(dead, dead.withCompanionDied(b));
        assertEquals(one, dead.withCompanionRevived(a));
        assertTrue(dead.withCompanionRevived(b).isAlive(b));

        spawnCompanion();
        assertFalse(CompanionOwnership.canCreateCompanion(player));
        command("/companion kill");
        // A dead companion still counts toward the limit of 1; raising the limit to 2 allows
        // another one.
        assertFalse(CompanionOwnership.canCreateCompanion(player));
        config("maxCompanionsPerPlayer", 2);
        assertTrue(CompanionOwnership.canCreateCompanion(player));
    }
}
