package net.valreren.companion.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.inventory.CompanionRemainsMenu;

/**
 * The screen of a companion's remains: their slots above the player's inventory, drawn on the
 * vanilla chest background like a three-row chest.
 */
@OnlyIn(Dist.CLIENT)
public class CompanionRemainsScreen extends AbstractContainerScreen<CompanionRemainsMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int ROWS = CompanionRemainsData.TOTAL_SLOTS / 9;
    private static final int SLOT_SIZE = 18;

    /** Where the player-inventory part of the chest texture starts. */
    private static final int INVENTORY_TEXTURE_V = 126;
    private static final int INVENTORY_PART_HEIGHT = 96;

    public CompanionRemainsScreen(CompanionRemainsMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageHeight = 114 + ROWS * SLOT_SIZE;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The rows part of the chest texture, then its player-inventory part right below.
        int rowsHeight = ROWS * SLOT_SIZE + 17;
        graphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0, this.imageWidth, rowsHeight);
        graphics.blit(BACKGROUND, this.leftPos, this.topPos + rowsHeight, 0, INVENTORY_TEXTURE_V,
                this.imageWidth, INVENTORY_PART_HEIGHT);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
