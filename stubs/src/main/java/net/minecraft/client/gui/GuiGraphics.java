// Stand-in for Minecraft's GuiGraphics: draws nothing, records the text, textures and items drawn so tests can read a screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.*;

import java.util.*;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> text = new ArrayList<>();
    private final List<ResourceLocation> textures = new ArrayList<>();
    private final List<ItemStack> items = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource bufferSource = type -> {
        textures.add(type.texture());
        return new VertexConsumer() {};
    };

    public List<String> drawnText() {
        return text;
    }

    public List<ResourceLocation> drawnTextures() {
        return textures;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource bufferSource() {
        return bufferSource;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        this.text.add(string);
        return x + font.width(string) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * Draws and records nothing, and renderOutline below does the same, whereas Minecraft's
     * methods paint a rectangle or its outline.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        textures.add(texture);
    }

    public void blit(ResourceLocation texture, int x, int y, int blitOffset, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        textures.add(sprite);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        this.text.add(text.getString());
    }

    /**
     * Records only the stack's hover name, whereas Minecraft's version shows every tooltip line of
     * the item.
     */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, stack.getHoverName(), mouseX, mouseY);
    }
}
