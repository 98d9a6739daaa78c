package net.valreren.companion.client.skin;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.valreren.companion.skin.CompanionSkin;

/**
 * Generates alternative usernames from a query and checks which exist, so a search finds names
 * close to the one typed without guessing the exact name.
 *
 * <p>Each candidate is an exact-name lookup through {@link SkullBlockEntity#fetchGameProfile}; the
 * lookups run concurrently and together stand in for a fuzzy search.
 */
public final class SkinSearch {

    /** The longest a Minecraft username can be. Candidates over this are never real names. */
    private static final int MAX_USERNAME_LENGTH = 16;

    /** How many candidates to look up for one query. Bounds the burst of profile requests. */
    private static final int MAX_CANDIDATES = 32;

    /**
     * Order matters: candidates past the cap are dropped, so earlier affixes are more likely to be
     * looked up.
     */
    private static final String[] SUFFIXES = {
            "x", "_", "HD", "YT", "TV", "MC", "Craft", "Gamer", "Pro", "God", "PvP", "Official",
            "1", "2", "3", "7", "10", "12", "22", "69", "123", "007"
    };

    private static final String[] PREFIXES = {"x", "i", "_", "Mr", "El", "Its", "Im", "The"};

    private SkinSearch() {
    }

    /**
     * Looks up {@code query} and every alternative derived from it, returning the profiles of the
     * ones that actually exist, without duplicates.
     */
    public static CompletableFuture<List<GameProfile>> search(final String query) {
        final List<String> candidates = candidates(query);
        // A query with no valid characters sends no requests.
        if (candidates.isEmpty()) {
            return CompletableFuture.completedFuture(List.of());
        }

        final List<CompletableFuture<Optional<GameProfile>>> lookups = new ArrayList<>(candidates.size());
        for (final String candidate : candidates) {
            lookups.add(SkullBlockEntity.fetchGameProfile(candidate));
        }

        // allOf completes exceptionally if any single lookup does, and then the whole search
        // fails.
        return CompletableFuture.allOf(lookups.toArray(CompletableFuture[]::new)).thenApply(ignored -> {
            final List<GameProfile> found = new ArrayList<>();
            final Set<UUID> seen = new LinkedHashSet<>();

            for (final CompletableFuture<Optional<GameProfile>> lookup : lookups) {
                // Every lookup is complete here, so the getNow default is never used.
                lookup.getNow(Optional.empty()).ifPresent(profile -> {
                    // Different candidates can resolve to the same account. The first in candidate
                    // order is kept.
                    if (seen.add(profile.getId())) {
                        found.add(profile);
                    }
                });
            }

            return List.copyOf(found);
        });
    }

    /**
     * The names worth checking for a query, best guess first: the exact name, the name fenced by a
     * prefix and suffix, then every other affix. Invalid and over-long names are dropped, so nothing
     * is spent on a lookup that cannot succeed.
     */
    public static List<String> candidates(final String query) {
        final String base = sanitize(query);
        if (base.isEmpty()) {
            return List.of();
        }

        final Set<String> ordered = new LinkedHashSet<>();
        final Set<String> seenLowercase = new LinkedHashSet<>();

        add(ordered, seenLowercase, base);
        // The fenced forms come before the affix loops so they survive the cap.
        add(ordered, seenLowercase, "x" + base + "x");
        add(ordered, seenLowercase, "_" + base + "_");

        for (final String suffix : SUFFIXES) {
            add(ordered, seenLowercase, base + suffix);
        }
        for (final String prefix : PREFIXES) {
            add(ordered, seenLowercase, prefix + base);
        }

        final List<String> result = new ArrayList<>(ordered);
        // At most 1 + 2 + 22 + 8 = 33 candidates exist. When all are valid, as for base "ab" where
        // the longest is "abOfficial", the cap cuts the last prefix form, "Theab". A full
        // 16-character base yields only the exact name, since every affix makes it longer.
        return result.size() > MAX_CANDIDATES ? List.copyOf(result.subList(0, MAX_CANDIDATES)) : List.copyOf(result);
    }

    private static void add(final Set<String> ordered, final Set<String> seenLowercase, final String candidate) {
        if (candidate.length() > MAX_USERNAME_LENGTH || !CompanionSkin.isValidPlayerName(candidate)) {
            return;
        }

        // Mojang names are case-insensitive, so two candidates differing only in case are one guess.
        if (seenLowercase.add(candidate.toLowerCase(Locale.ROOT))) {
            ordered.add(candidate);
        }
    }

    /**
     * Drops characters Mojang names cannot contain, so "jane doe" still searches as "janedoe", and
     * stops at the longest possible username.
     */
    private static String sanitize(final String query) {
        final StringBuilder builder = new StringBuilder(query.length());
        // Stops once 16 valid characters are kept. Characters after that, and anything outside
        // ASCII letters, digits and underscore, are ignored.
        for (int i = 0; i < query.length() && builder.length() < MAX_USERNAME_LENGTH; i++) {
            final char character = query.charAt(i);
            final boolean valid = (character >= 'a' && character <= 'z')
                    || (character >= 'A' && character <= 'Z')
                    || (character >= '0' && character <= '9')
                    || character == '_';
            if (valid) {
                builder.append(character);
            }
        }
        return builder.toString();
    }
}
