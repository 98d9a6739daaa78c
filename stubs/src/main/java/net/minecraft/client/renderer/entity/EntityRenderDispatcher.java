// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type, built on first use.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.*;

public class EntityRenderDispatcher {
    private final Font font;
    private final EntityModelSet entityModels;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;

    public EntityRenderDispatcher(Font font, EntityModelSet entityModels) {
        this.font = font;
        this.entityModels = entityModels;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (renderers == null) {
            renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, entityModels, font));
        }
        // Players get no separate lookup by skin model here, unlike Minecraft, which picks a
        // player renderer from the skin's model.
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }
}
