/*
 * Drives a spawned companion through ticks and damage and counts the remarks its owner is told:
 * one idle remark at once, one low-health remark after a 15-point hit, and a second only 240 ticks
 * after the hit (40 + 199 + 1). Once dialogue is switched off, no further line of any kind
 * arrives.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.valreren.companion.entity.CompanionEntity;

import org.junit.jupiter.api.Test;

/** JOBS 9: idle and low-health remarks reach the owner named, not repeated within 200 ticks, silent when off. */
class TalkTest extends GameHarness {

    /**
     * Counts told lines equal to the owner-prefixed text of any of the pool's six translated
     * lines, so a line from another key is not counted.
     */
    private long said(String pool) {
        return told().stream().filter(line -> IntStream.rangeClosed(1, 6).anyMatch(i -> line.equals("<Steve's companion> "
                + Component.translatable("dialogue.companion." + pool + "." + i).getString()))).count();
    }

    @Test
    void remarksReachTheOwnerOnceIn200TicksUnlessDisabled() {
        CompanionEntity c = spawnCompanion();
        tick(1);
        assertEquals(1, said("idle"));
        c.hurt(level.damageSources().generic(), 15);
        tick(40);
        assertEquals(1, said("low_health"));
        tick(199);
        assertEquals(1, said("low_health"));
        tick(1);
        assertEquals(2, said("low_health"));
        config("enableDialogue", false);
        int heard = told().size();
        tick(400);
        assertEquals(heard, told().size());
    }
}
