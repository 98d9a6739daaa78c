// Stand-in for Minecraft's InventoryScreen: only the entity preview, drawn through the entity's registered renderer.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    private static final int FULL_BRIGHT = 0xF000F0;

    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2,
            int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        // Position, scale and mouse arguments are ignored, so unlike Minecraft the entity is not
        // scaled or turned toward the cursor.
        EntityRenderer<? super LivingEntity> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        if (renderer != null) {
            renderer.render(entity, 0.0F, 1.0F, guiGraphics.pose(), guiGraphics.bufferSource(), FULL_BRIGHT);
        }
    }
}
