package net.valreren.companion.skin;

import java.util.Locale;
import java.util.Optional;

/**
 * How a {@link CompanionSkin} is obtained. The id is what prefixes the stored value.
 */
public enum SkinSource {
    /**
     * The id is the text before the colon in every stored skin, so changing it makes existing
     * values unparseable.
     */
    PRESET("preset"),
    PLAYER("player");

    private final String id;

    SkinSource(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static Optional<SkinSource> byId(String id) {
        // Matching ignores case; Locale.ROOT keeps it independent of the system locale.
        String normalised = id.toLowerCase(Locale.ROOT);
        for (SkinSource source : values()) {
            if (source.id.equals(normalised)) {
                return Optional.of(source);
            }
        }
        return Optional.empty();
    }
}
