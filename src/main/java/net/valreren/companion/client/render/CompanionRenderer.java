/*
 * Renders each companion with a player model whose arm width and texture follow its current skin
 * as CompanionSkinResolver decides; both models are baked once when the renderer is built, and
 * render picks one on every call.
 */
package net.valreren.companion.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.client.CompanionModelLayers;
import net.valreren.companion.client.skin.CompanionSkinResolver;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Draws a companion as a player: the wide or slim player model and the texture of its skin,
 * both chosen per companion through {@link CompanionSkinResolver}.
 */
@OnlyIn(Dist.CLIENT)
public class CompanionRenderer extends LivingEntityRenderer<CompanionEntity, PlayerModel<CompanionEntity>> {
    private static final float SHADOW_RADIUS = 0.5F;

    private final PlayerModel<CompanionEntity> wideModel;
    private final PlayerModel<CompanionEntity> slimModel;

    public CompanionRenderer(EntityRendererProvider.Context context) {
        // The PlayerModel flag selects slim arms, so false bakes the wide model, which super keeps
        // as this.model.
        super(context, new PlayerModel<>(context.bakeLayer(CompanionModelLayers.COMPANION_WIDE), false), SHADOW_RADIUS);
        // render overwrites this.model later, so the wide model super stored there is saved here
        // first.
        this.wideModel = this.model;
        this.slimModel = new PlayerModel<>(context.bakeLayer(CompanionModelLayers.COMPANION_SLIM), true);
    }

    @Override
    public void render(CompanionEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // Swap the arm variant before drawing; skins can change at any time.
        this.model = CompanionSkinResolver.isSlim(entity.getSkin()) ? this.slimModel : this.wideModel;
        // One renderer draws every companion, so the model chosen above stays until the next call
        // and must be chosen each time.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(CompanionEntity entity) {
        return CompanionSkinResolver.texture(entity.getSkin());
    }
}
