package net.valreren.companion.client.skin;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.ResolvableProfile;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.skin.SkinPreset;
import net.valreren.companion.skin.SkinSource;

/**
 * Turns a {@link CompanionSkin} into something the renderer can draw and the screen can preview.
 *
 * <p>Preset skins are plain textures and resolve instantly. Player skins need a texture download,
 * which the game performs asynchronously; until it lands, the default preset stands in for the
 * companion so the selection is never blank.
 *
 * <p>Resolved skins are cached, so this is safe to call every frame.
 */
@OnlyIn(Dist.CLIENT)
public final class CompanionSkinResolver {

    /** Resolved player skins, by player name. Populated from the download callback. */
    private static final Map<String, PlayerSkin> RESOLVED = new ConcurrentHashMap<>();

    /** Names with a texture download in progress, so a frame never starts the same one twice. */
    private static final Set<String> IN_FLIGHT = ConcurrentHashMap.newKeySet();

    /** Names whose skin could not be fetched. */
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();

    private CompanionSkinResolver() {
    }

    /** The texture to draw for this skin with a working renderer, downloaded or not. */
    public static ResourceLocation texture(final CompanionSkin skin) {
        return switch (skin.source()) {
            // Preset skins never touch the caches or start a download.
            case PRESET -> skin.presetOrDefault().texture();
            // On a miss this also starts the download, and the default preset is drawn until it is
            // cached.
            case PLAYER -> playerSkin(skin.id())
                    .map(PlayerSkin::texture)
                    .orElseGet(() -> SkinPreset.DEFAULT.texture());
        };
    }

    /** Whether this skin renders with the slim Alex-style arms, resolved the same way {@link #texture} is. */
    public static boolean isSlim(final CompanionSkin skin) {
        return switch (skin.source()) {
            case PRESET -> skin.presetOrDefault().slim();
            case PLAYER -> playerSkin(skin.id())
                    .map(playerSkin -> playerSkin.model() == PlayerSkin.Model.SLIM)
                    .orElseGet(SkinPreset.DEFAULT::slim);
        };
    }

    /**
     * Whether this skin has finished resolving: preset skins are always ready, player skins once
     * their texture has been downloaded and cached. {@link #hasFailed} tells an error apart from a
     * download still in flight.
     */
    public static boolean isResolved(final CompanionSkin skin) {
        return skin.source() != SkinSource.PLAYER
                || RESOLVED.containsKey(skin.id());
    }

    /**
     * Whether the name's skin could not be fetched at all - a cracked or mistyped account, say. A
     * miss has no texture, so the screen needs something besides “still loading”.
     */
    public static boolean hasFailed(final String name) {
        return FAILED.contains(name);
    }

    /**
     * Starts resolving a player skin in the background. Requesting the same name twice is a no-op.
     */
    public static void request(final String name) {
        requestPlayerSkin(name);
    }

    /**
     * Loads the skin of a profile that is already complete, so the name does not have to be
     * resolved again. Used for search results, which arrive as full profiles.
     */
    public static void cacheProfile(final GameProfile profile) {
        final String name = profile.getName();
        if (name == null || name.isEmpty() || RESOLVED.containsKey(name)) {
            return;
        }

        // Marking it in flight first stops requestPlayerSkin, called per frame via texture(), from
        // starting a name lookup for the same name.
        IN_FLIGHT.add(name);
        // A fresh attempt drops an earlier failure, so hasFailed does not report it while this
        // load runs.
        FAILED.remove(name);

        final var skins = Minecraft.getInstance().getSkinManager();
        skins.getOrLoad(profile).whenComplete((resolvedSkin, error) -> {
            // The callback may run on a thread other than the caller's. The concurrent maps and
            // sets allow writes from there.
            if (error != null || resolvedSkin == null) {
                CompanionMod.LOGGER.debug("[Companion] Could not load the skin texture of {}", name, error);
                FAILED.add(name);
            } else {
                RESOLVED.put(name, resolvedSkin);
            }
        });
    }

    private static Optional<PlayerSkin> playerSkin(final String name) {
        final PlayerSkin cached = RESOLVED.get(name);
        if (cached != null) {
            return Optional.of(cached);
        }

        // The caller gets an empty result at once and draws the fallback. A later frame finds the
        // cached skin.
        requestPlayerSkin(name);
        return Optional.empty();
    }

    private static void requestPlayerSkin(final String name) {
        // A name is never removed from IN_FLIGHT here, so each name is requested at most once
        // until clear(), even after a failure.
        if (!IN_FLIGHT.add(name)) {
            return;
        }

        // Resolves the name to a full profile, then loads that profile's skin.
        new ResolvableProfile(
                Optional.of(name),
                Optional.empty(),
                new PropertyMap())
                .resolve()
                // The texture download can still come back empty.
                .thenCompose(profile -> Minecraft.getInstance().getSkinManager()
                        .getOrLoad(profile.gameProfile()))
                .whenComplete((resolvedSkin, error) -> {
                    // thenCompose passes a failure from either the name lookup or the download
                    // through to here.
                    if (error != null) {
                        CompanionMod.LOGGER.debug("[Companion] Could not resolve the skin of {}", name, error);
                        FAILED.add(name);
                    } else if (resolvedSkin != null) {
                        RESOLVED.put(name, resolvedSkin);
                    } else {
                        // An empty download counts as a failure, so hasFailed can tell it apart
                        // from a pending one.
                        FAILED.add(name);
                    }
                });
    }

    /** Drops the cache. */
    public static void clear() {
        // Clearing all three lets every name be requested again.
        RESOLVED.clear();
        IN_FLIGHT.clear();
        FAILED.clear();
    }
}
