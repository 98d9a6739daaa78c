/*
 * Keeps a player's companion record in a data attachment and is the only path callers need to read
 * or change it. Each update reads the current PlayerCompanionState, derives a new immutable
 * instance from it and writes that back with set, so the attached value is replaced rather than
 * edited in place.
 */
package net.valreren.companion.data;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.registry.ModAttachments;

/**
 * Helpers around the player-side egg/ownership data, so callers don't have to
 * touch the attachment directly.
 */
public final class CompanionOwnership {
    private CompanionOwnership() {}

    public static PlayerCompanionState get(Player player) {
        return player.getData(ModAttachments.COMPANION_STATE);
    }

    public static void set(Player player, PlayerCompanionState state) {
        player.setData(ModAttachments.COMPANION_STATE, state);
    }

    public static boolean hasReceivedEgg(Player player) {
        return get(player).receivedEgg();
    }

    /**
     * Read-modify-write. The rest of the state is carried over unchanged.
     */
    public static void markEggReceived(Player player) {
        set(player, get(player).withReceivedEgg(true));
    }

    public static boolean canCreateCompanion(Player player) {
        // owned() counts every entry, dead or alive, so a dead companion still takes a slot. With
        // a limit of 2 and one dead plus one living entry, this returns false.
        return get(player).owned() < CompanionConfig.MAX_COMPANIONS_PER_PLAYER.get();
    }

    /**
     * A new id is appended alive and also sets receivedEgg to true. An id that is already known
     * only gets its alive flag set back to true.
     */
    public static void onCompanionCreated(Player player, UUID companionId) {
        set(player, get(player).withCompanionCreated(companionId));
    }

    public static void onCompanionDied(Player player, UUID companionId) {
        set(player, get(player).withCompanionDied(companionId));
    }

    public static void onCompanionRevived(Player player, UUID companionId) {
        set(player, get(player).withCompanionRevived(companionId));
    }

    public static boolean owns(Player player, UUID companionId) {
        return get(player).owns(companionId);
    }
}
