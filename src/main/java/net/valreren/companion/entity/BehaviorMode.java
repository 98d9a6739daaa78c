package net.valreren.companion.entity;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * The two behaviour modes a companion can be in.
 */
public enum BehaviorMode implements StringRepresentable {
    /** Default: follow the player. */
    FOLLOW("follow"),
    /** Stop in place and stay until told to follow again. */
    STAY("stay");

    /**
     * Cached because values() returns a new array on every call.
     */
    private static final BehaviorMode[] VALUES = values();

    private final String id;

    BehaviorMode(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public byte toByte() {
        // The byte is the ordinal, so reordering the constants changes what stored or synced bytes
        // mean.
        return (byte) ordinal();
    }

    public String translationKey() {
        return "gui.companion.mode." + id;
    }

    public String statusTranslationKey() {
        return "gui.companion.status." + id;
    }

    public static BehaviorMode byId(int raw) {
        // An out-of-range value falls back to FOLLOW.
        return raw >= 0 && raw < VALUES.length ? VALUES[raw] : FOLLOW;
    }

    public static BehaviorMode byName(String name) {
        // Matching ignores case, and an unknown name gives FOLLOW. A null name throws.
        String lowered = name.toLowerCase(Locale.ROOT);
        for (BehaviorMode m : VALUES) {
            if (m.id.equals(lowered)) return m;
        }
        return FOLLOW;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
