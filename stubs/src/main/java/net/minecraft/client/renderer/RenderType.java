// Stand-in for Minecraft's RenderType: how a model is drawn; here only the texture it is drawn with.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        // A new object on each call; Minecraft's returns one cached per texture.
        return new RenderType(texture);
    }

    public ResourceLocation texture() {
        return texture;
    }
}
