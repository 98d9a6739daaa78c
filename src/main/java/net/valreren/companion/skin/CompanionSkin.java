package net.valreren.companion.skin;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Which skin a companion wears in the world.
 * <p>
 * A skin is two things: {@link SkinSource how to obtain it} and {@link #id() which skin within
 * that source}. Both codecs carry it as one string ({@code preset:steve}, {@code player:Some_Name}).
 * <p>
 * Add a source by adding a case to {@link #validated}.
 */
public record CompanionSkin(SkinSource source, String id) {

    public static final CompanionSkin DEFAULT = ofPreset(SkinPreset.DEFAULT);

    /** The longest player skin name accepted. */
    public static final int MAX_PLAYER_NAME_LENGTH = 16;

    /**
     * Unparseable text is a decode error here, unlike STREAM_CODEC, which falls back to DEFAULT.
     */
    public static final Codec<CompanionSkin> CODEC = Codec.STRING.comapFlatMap(
            s -> parse(s)
                    .<DataResult<CompanionSkin>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unrecognised companion skin: " + s)),
            CompanionSkin::serialize);

    /**
     * Limited to 64 characters; the longest valid value, "player:" plus a 16-character name, is
     * 23. A received string that does not parse becomes DEFAULT instead of failing the packet.
     */
    public static final StreamCodec<ByteBuf, CompanionSkin> STREAM_CODEC = ByteBufCodecs.stringUtf8(64)
            .map(CompanionSkin::parseOrDefault, CompanionSkin::serialize);

    public CompanionSkin {
        if (source == null || id == null) {
            throw new IllegalArgumentException("Companion skin source and id must not be null");
        }
    }

    public static CompanionSkin ofPreset(SkinPreset preset) {
        return new CompanionSkin(SkinSource.PRESET, preset.id());
    }

    /** The skin of the named player. */
    public static CompanionSkin ofPlayer(String playerName) {
        return new CompanionSkin(SkinSource.PLAYER, playerName);
    }

    /**
     * The preset this skin names, or {@link SkinPreset#DEFAULT} for other sources and unknown ids.
     */
    public SkinPreset presetOrDefault() {
        // Player skins have no preset, so they give DEFAULT as well.
        return source == SkinSource.PRESET
                ? SkinPreset.byId(id).orElse(SkinPreset.DEFAULT)
                : SkinPreset.DEFAULT;
    }

    /** {@code preset:steve}; the string both codecs use. */
    public String serialize() {
        return source.id() + ':' + id;
    }

    public static CompanionSkin parseOrDefault(String serialized) {
        return parse(serialized).orElse(DEFAULT);
    }

    public static Optional<CompanionSkin> parse(String serialized) {
        int separator = serialized.indexOf(':');
        // Rejects a missing colon (-1), an empty source (":steve") and an empty id ("preset:").
        // Only the first colon splits, so any later colon stays in the id, where validation
        // rejects it.
        if (separator <= 0 || separator == serialized.length() - 1) {
            return Optional.empty();
        }
        String sourceId = serialized.substring(0, separator);
        String id = serialized.substring(separator + 1);
        // An unknown source prefix gives empty.
        return SkinSource.byId(sourceId).flatMap(source -> validated(source, id));
    }

    /**
     * Every kind has its own rules about what may be stored, and this is the one place they live.
     */
    public static Optional<CompanionSkin> validated(SkinSource source, String id) {
        return switch (source) {
            // byId ignores case and ofPreset stores the canonical id, so "preset:STEVE" comes back
            // as "preset:steve".
            case PRESET -> SkinPreset.byId(id).map(CompanionSkin::ofPreset);
            // Player names keep their case as given.
            case PLAYER -> isValidPlayerName(id)
                    ? Optional.of(new CompanionSkin(SkinSource.PLAYER, id))
                    : Optional.empty();
        };
    }

    /**
     * 1 to 16 characters of {@code [A-Za-z0-9_]}.
     */
    public static boolean isValidPlayerName(String name) {
        if (name.isEmpty() || name.length() > MAX_PLAYER_NAME_LENGTH) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_';
            if (!allowed) {
                return false;
            }
        }
        return true;
    }
}
