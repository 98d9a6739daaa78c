// Stand-in for Minecraft's LivingEntityRenderer: draws its model into the buffer of the entity's texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private static final int NO_OVERLAY = 655360;
    protected M model;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        RenderType type = RenderType.entityCutoutNoCull(getTextureLocation(entity));
        // Draws the bare model with a fixed overlay, unlike Minecraft, which also sets up
        // animation, pose transforms and render layers.
        model.renderToBuffer(poseStack, bufferSource.getBuffer(type), packedLight, NO_OVERLAY, -1);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
