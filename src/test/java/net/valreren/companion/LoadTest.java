/*
 * Checks that, once the harness has loaded the mod, its items, altar block, companion entity type
 * and two menus are registered and the companion command answers. It also checks that the config
 * file written before loading was read back, keeping one value and rejecting the other.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.core.registries.BuiltInRegistries;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.registry.ModMenus;

import org.junit.jupiter.api.Test;

/** JOBS 1: the game loads the mod and its registries, commands and config file. */
class LoadTest extends GameHarness {

    @Test
    void gameLoadsTheModWithItsContentAndConfig() throws Exception {
        // Each of the five item ids is checked on its own, with the id as the failure message, so
        // a missing one is named in the report.
        for (String item : new String[] {"companion_egg", "companion_remains", "companion_compass",
                "companion_pearl", "companion_altar"}) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(CompanionMod.id(item)), item);
        }
        assertTrue(BuiltInRegistries.BLOCK.containsKey(CompanionMod.id("companion_altar")));
        assertInstanceOf(CompanionEntity.class, ModEntities.COMPANION.get().create(level));
        assertTrue(BuiltInRegistries.MENU.containsKey(ModMenus.COMPANION_MENU.getId()));
        assertTrue(BuiltInRegistries.MENU.containsKey(ModMenus.REMAINS_MENU.getId()));
        // The reply to the debug subcommand is the last chat line, and its opening text shows that
        // the command tree was registered.
        command("/companion debug");
        assertTrue(lastTold().startsWith("revival cost"), lastTold());

        // the value the file held at start is read back; the out-of-range one falls back to its default
        assertEquals(3, CompanionConfig.WOOD_TARGET.get());
        // 99 was written for this key before loading, so 1 here shows the config did not accept
        // it.
        assertEquals(1, CompanionConfig.MAX_COMPANIONS_PER_PLAYER.get());
        String file = Files.readString(CONFIG);
        // The file on disk is checked as well: a key the harness never wrote now appears with its
        // value, and the player's woodTarget line survives the rewrite.
        assertTrue(file.contains("followStartDistance = 5.0") && file.contains("woodTarget = 3"), file);
    }
}
