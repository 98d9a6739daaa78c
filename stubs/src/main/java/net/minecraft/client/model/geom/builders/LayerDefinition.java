// Stand-in for Minecraft's LayerDefinition: a mesh and its texture size, baked into a ModelPart tree.
package net.minecraft.client.model.geom.builders;

import java.util.*;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    public ModelPart bakeRoot() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        mesh.parts.forEach((name, cube) -> children.put(name, new ModelPart(List.of(cube), Map.of())));
        return new ModelPart(List.of(), children);
    }
}
