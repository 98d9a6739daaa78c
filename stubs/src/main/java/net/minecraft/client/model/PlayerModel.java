// Stand-in for Minecraft's PlayerModel: the player mesh (wide or slim arms) and the model baked from it.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public PlayerModel(ModelPart root, boolean slim) {
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
    }

    public static MeshDefinition createMesh(CubeDeformation cubeDeformation, boolean slim) {
        float armWidth = slim ? 3.0F : 4.0F;
        // Minecraft's mesh also has jacket, sleeve, pants, ear and cloak parts, but this one has
        // only seven.
        MeshDefinition mesh = new MeshDefinition();
        mesh.addPart("head", -4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, cubeDeformation);
        mesh.addPart("hat", -4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, cubeDeformation.extend(0.5F));
        mesh.addPart("body", -4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, cubeDeformation);
        mesh.addPart("right_arm", 1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, cubeDeformation);
        mesh.addPart("left_arm", -1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, cubeDeformation);
        mesh.addPart("right_leg", -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, cubeDeformation);
        mesh.addPart("left_leg", -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, cubeDeformation);
        return mesh;
    }

    /**
     * Empty here, whereas Minecraft renders the model's parts.
     */
    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
    }
}
