// Stand-in for Minecraft's EntityModel: a model a renderer draws into a vertex buffer.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color);
}
