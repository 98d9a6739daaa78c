// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on demand; unknown layers fail.
package net.minecraft.client.model.geom;

import java.util.*;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /**
     * This map is static, so layers registered here are shared by every instance, unlike
     * Minecraft's map of roots held by each instance.
     */
    private static final Map<ModelLayerLocation, LayerDefinition> LAYERS = new HashMap<>();

    public static void registerStandInLayer(ModelLayerLocation location, LayerDefinition definition) {
        LAYERS.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = LAYERS.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
