/*
 * Records whether the player was given the egg and which companion ids they have, each marked
 * alive or dead. Every with-method copies the entry list and returns a new instance, so the caller
 * must store the result. The codecs default missing fields, so data without them decodes as
 * received_egg false, no companions, and alive true.
 */
package net.valreren.companion.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/**
 * Per-player companion ownership state.
 *
 * <p>Pure data—immutable. Mutations return new instances.
 */
public record PlayerCompanionState(
        boolean receivedEgg,
        List<Entry> companions
) {

    /**
     * Starting state: no egg, no companions.
     */
    public static final PlayerCompanionState EMPTY = new PlayerCompanionState(false, List.of());

    public record Entry(UUID id, boolean alive) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        UUIDUtil.CODEC.fieldOf("id").forGetter(Entry::id),
                        Codec.BOOL.optionalFieldOf("alive", true).forGetter(Entry::alive)
                ).apply(instance, Entry::new));
    }

    public static final Codec<PlayerCompanionState> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.BOOL.optionalFieldOf("received_egg", false).forGetter(PlayerCompanionState::receivedEgg),
                    Entry.CODEC.listOf().optionalFieldOf("companions", List.of()).forGetter(PlayerCompanionState::companions)
            ).apply(instance, PlayerCompanionState::new));

    public PlayerCompanionState {
        // Copying into an unmodifiable list keeps the record immutable, so every change has to go
        // through a new instance.
        companions = List.copyOf(companions);
    }

    // ----- mutators (return new instances) -----

    public PlayerCompanionState withReceivedEgg(boolean received) {
        return new PlayerCompanionState(received, companions);
    }

    public PlayerCompanionState withCompanionCreated(UUID companionId) {
        // A known id is never appended twice, which keeps ids unique. It is only marked alive, and
        // receivedEgg is left as it was.
        if (owns(companionId)) {
            return withAliveFlag(companionId, true);
        }
        List<Entry> next = new ArrayList<>(companions);
        next.add(new Entry(companionId, true));
        // Adding a new companion forces receivedEgg to true, whatever its previous value.
        return new PlayerCompanionState(true, next);
    }

    public PlayerCompanionState withCompanionDied(UUID companionId) {
        // An unknown id leaves the list unchanged, because withAliveFlag only rewrites entries
        // that match.
        return withAliveFlag(companionId, false);
    }

    public PlayerCompanionState withCompanionRevived(UUID companionId) {
        // Reviving an unknown id adds it as a new living entry instead of ignoring it.
        return owns(companionId)
                ? withAliveFlag(companionId, true)
                : withCompanionCreated(companionId);
    }

    private PlayerCompanionState withAliveFlag(UUID companionId, boolean alive) {
        // The loop preserves entry order, so anyDead() keeps returning the earliest-added dead
        // companion.
        List<Entry> next = new ArrayList<>(companions.size());
        for (Entry e : companions) {
            next.add(e.id().equals(companionId) ? new Entry(companionId, alive) : e);
        }
        return new PlayerCompanionState(receivedEgg, next);
    }

    // ----- queries -----

    public int owned() {
        // Counts dead entries as well as living ones.
        return companions.size();
    }

    public boolean owns(UUID companionId) {
        return companions.stream().anyMatch(e -> e.id().equals(companionId));
    }

    public boolean isAlive(UUID companionId) {
        return companions.stream().anyMatch(e -> e.id().equals(companionId) && e.alive());
    }

    /** Returns the first dead companion the player owns, if any. */
    public Optional<UUID> anyDead() {
        // Returns the first dead entry in insertion order.
        return companions.stream()
                .filter(e -> !e.alive())
                .map(Entry::id)
                .findFirst();
    }
}
