// Stand-in for Minecraft's MeshDefinition: a model's parts, one box each, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.*;

import net.minecraft.client.model.geom.ModelPart;

public class MeshDefinition {
    final Map<String, ModelPart.Cube> parts = new LinkedHashMap<>();

    public void addPart(String name, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        parts.put(name, new ModelPart.Cube(x - grow.growX, y - grow.growY, z - grow.growZ,
                x + width + grow.growX, y + height + grow.growY, z + depth + grow.growZ));
    }
}
