package net.valreren.companion.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.valreren.companion.CompanionMod;

/**
 * Model layer locations of the companion renderer for the wide and slim
 * player models.
 */
public final class CompanionModelLayers {
    /**
     * Both layers share the "companion" id and differ only by layer name.
     */
    public static final ModelLayerLocation COMPANION_WIDE =
            new ModelLayerLocation(CompanionMod.id("companion"), "main");
    public static final ModelLayerLocation COMPANION_SLIM =
            new ModelLayerLocation(CompanionMod.id("companion"), "slim");

    private CompanionModelLayers() {}
}
