package net.valreren.companion.util;

import java.util.Optional;

import net.minecraft.util.StringUtil;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Name validation for companions.
 */
public final class CompanionNames {

    private CompanionNames() {
    }

    /**
     * Turns raw input into a usable name, or empty if nothing valid remains.
     *
     * The trimmed input must be 1 to 24 characters and survive
     * {@link StringUtil#filterText} unchanged; input that the filter would alter is
     * rejected rather than silently stripped.
     */
    public static Optional<String> validate(String raw) {
        // Length is measured after trimming, so surrounding spaces never count against the limit.
        // A null input throws here.
        String trimmed = raw.trim();
        if (trimmed.isEmpty() || trimmed.length() > CompanionEntity.MAX_NAME_LENGTH) {
            return Optional.empty();
        }
        String filtered = StringUtil.filterText(trimmed);
        // If the filter changes anything, the whole name is rejected rather than the cleaned
        // version being kept.
        if (!filtered.equals(trimmed) || StringUtil.isBlank(filtered)) {
            return Optional.empty();
        }
        return Optional.of(filtered);
    }

    /** Whether the raw input is a usable name. */
    public static boolean isValid(String raw) {
        return validate(raw).isPresent();
    }
}
