/*
 * Lists the built-in companion skins, each pairing a lowercase id with a texture resolved in the
 * default namespace and a flag for the slim-armed model. Lookups by id ignore case, and the same
 * id also serves as the serialized name and the translation key suffix.
 */
package net.valreren.companion.skin;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

/**
 * The skins a companion ships: vanilla's nine default player textures.
 * <p>
 * Save data holds these ids.
 */
public enum SkinPreset implements StringRepresentable {
    STEVE("steve", "textures/entity/player/wide/steve.png", false),
    ALEX("alex", "textures/entity/player/slim/alex.png", true),
    ARI("ari", "textures/entity/player/wide/ari.png", false),
    EFE("efe", "textures/entity/player/slim/efe.png", true),
    KAI("kai", "textures/entity/player/wide/kai.png", false),
    MAKENA("makena", "textures/entity/player/wide/makena.png", false),
    NOOR("noor", "textures/entity/player/slim/noor.png", true),
    SUNNY("sunny", "textures/entity/player/wide/sunny.png", false),
    ZURI("zuri", "textures/entity/player/slim/zuri.png", true);

    /**
     * The fallback used when a stored preset id cannot be resolved.
     */
    public static final SkinPreset DEFAULT = STEVE;

    private final String id;
    private final ResourceLocation texture;
    private final boolean slim;

    SkinPreset(String id, String vanillaTexturePath, boolean slim) {
        this.id = id;
        // Resolved once per constant, so texture() never builds a new location.
        this.texture = ResourceLocation.withDefaultNamespace(vanillaTexturePath);
        this.slim = slim;
    }

    public String id() {
        return id;
    }

    public ResourceLocation texture() {
        return texture;
    }

    /** Whether the texture is laid out for the slim-armed model. */
    public boolean slim() {
        return slim;
    }

    public String translationKey() {
        return "skin.companion.preset." + id;
    }

    public static Optional<SkinPreset> byId(String id) {
        // Root locale keeps lowercasing independent of the system locale: "ALEX" becomes "alex"
        // and matches ALEX, while "bob" yields empty.
        String normalised = id.toLowerCase(Locale.ROOT);
        for (SkinPreset preset : values()) {
            if (preset.id.equals(normalised)) {
                return Optional.of(preset);
            }
        }
        return Optional.empty();
    }

    @Override
    public String getSerializedName() {
        // Equal to the id, so serialized names round-trip through byId.
        return id;
    }
}
