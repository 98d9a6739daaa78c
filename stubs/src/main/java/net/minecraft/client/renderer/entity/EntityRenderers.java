// Stand-in for Minecraft's EntityRenderers: renderer providers by entity type, turned into renderers.
package net.minecraft.client.renderer.entity;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.*;

public class EntityRenderers {
    /**
     * Providers start empty in this stub, unlike Minecraft's class, which registers the vanilla
     * renderers itself in a static block.
     */
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void register(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
        PROVIDERS.put(entityType, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            try {
                renderers.put(type, provider.create(context));
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to create model for " + BuiltInRegistries.ENTITY_TYPE.getKey(type), e);
            }
        });
        return renderers;
    }
}
