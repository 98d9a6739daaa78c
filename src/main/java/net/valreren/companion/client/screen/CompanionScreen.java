/*
 * Container screen for a colleague's `CompanionMenu`, with two pages switched by `ordersOpen`. The
 * main page shows the slots, a heart row with a numeric readout, and Follow, Stay and Orders
 * buttons. The orders page hides the slots through the menu, draws a dark panel over them, and
 * shows a grid of order buttons, a cancel entry and a back button. Every command is a container
 * button click sent to the server by id. `refreshButtons` runs each tick and disables whichever
 * mode or order is already in effect. `ordersOpen` survives re-initialisation, so a rebuilt screen
 * reopens on the same page.
 */
package net.valreren.companion.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.inventory.CompanionMenu;
import net.valreren.companion.task.CompanionTask;

/**
 * The colleague's console: an inventory, its vitals, and one panel of orders.
 * <p>
 * Two pages. The first shows the slots, the heart row, and Follow, Stay and Orders buttons.
 * Orders swaps it: the slots are hidden and the order buttons, plus a cancel button, take the space.
 */
@OnlyIn(Dist.CLIENT)
public class CompanionScreen extends AbstractContainerScreen<CompanionMenu> {

    private static final ResourceLocation BACKGROUND =
            CompanionMod.id("textures/gui/companion_menu.png");
    private static final int TEXTURE_SIZE = 256;

    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 210;
    private static final int BUTTON_TOP = 88;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_WIDTH = 52;
    private static final int BUTTON_SPACING = 54;
    private static final int PANEL_TOP = 14;
    private static final int PANEL_BOTTOM = 204;
    private static final int PANEL_LEFT = 7;
    private static final int PANEL_RIGHT = 169;
    private static final int ORDER_ROWS = 4;
    private static final int ORDER_COLUMNS = 2;
    private static final int ORDER_WIDTH = 78;
    private static final int ORDER_SPACING = 26;
    private static final int ORDER_COLUMN_SPACING = 82;
    private static final int ORDER_TOP = 36;
    private static final int SUBTITLE_TOP = 22;
    private static final int BACK_TOP = 148;
    private static final int CURRENT_ORDER_TOP = 176;
    private static final int PANEL_BACKGROUND = 0xF0201828;
    private static final int PANEL_BORDER = 0xFF5A4A6A;

    private static final ResourceLocation HEART_CONTAINER = ResourceLocation.withDefaultNamespace("hud/heart/container");
    private static final ResourceLocation HEART_FULL = ResourceLocation.withDefaultNamespace("hud/heart/full");
    private static final ResourceLocation HEART_HALF = ResourceLocation.withDefaultNamespace("hud/heart/half");

    private static final int HEALTH_LEFT = 8;
    private static final int HEALTH_TOP = 73;
    private static final int HEART_SIZE = 9;
    private static final int HEART_SPACING = 8;
    private static final int MAX_HEARTS_DRAWN = 10;

    private final List<Button> mainButtons = new ArrayList<>();
    private final List<OrderButton> orderButtons = new ArrayList<>();
    private Button followButton;
    private Button stayButton;
    private Button ordersButton;
    private Button backButton;

    private boolean ordersOpen;

    public CompanionScreen(CompanionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = PANEL_WIDTH;
        this.imageHeight = PANEL_HEIGHT;
        // With a 210-pixel panel this puts the player inventory label at y = 116.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // `init` can run more than once on the same screen, so the lists are emptied before new
        // buttons are added; otherwise toggling would act on stale widgets.
        this.mainButtons.clear();
        this.orderButtons.clear();

        // The x offsets 8, 62 and 116 step by 54 (BUTTON_SPACING), leaving a 2-pixel gap between
        // the 52-wide buttons.
        this.followButton = addMainButton(Component.translatable(BehaviorMode.FOLLOW.translationKey()), 8, () -> sendButton(CompanionMenu.BUTTON_FOLLOW));
        this.stayButton = addMainButton(Component.translatable(BehaviorMode.STAY.translationKey()), 62, () -> sendButton(CompanionMenu.BUTTON_STAY));
        this.ordersButton = addMainButton(Component.translatable("gui.companion.orders"), 116, () -> setOrdersOpen(true));

        addOrderButtons();

        // The button spans x 8 to 168, one pixel inside each edge of the orders panel (7 to 169).
        this.backButton = Button.builder(Component.translatable("gui.companion.back"), button -> setOrdersOpen(false))
                .bounds(this.leftPos + PANEL_LEFT + 1, this.topPos + BACK_TOP, PANEL_RIGHT - PANEL_LEFT - 2, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(this.backButton);
        // Re-applies the remembered page to the freshly built widgets. It must follow the creation
        // of `backButton`, whose visibility it sets.
        setOrdersOpen(this.ordersOpen);
    }

    private void addOrderButtons() {
        CompanionTask[] orders = CompanionTask.orders();
        // Runs one position past the last order; that extra position becomes the cancel button.
        // For example, position 5 lands in column 1, row 2, at x = left+8+82 and y = top+36+52.
        for (int position = 0; position < orders.length + 1; position++) {
            boolean cancel = position == orders.length;
            // Cancel is bound to `CompanionTask.NONE`, so its id is BUTTON_ORDER_BASE plus the
            // ordinal of NONE.
            CompanionTask task = cancel ? CompanionTask.NONE : orders[position];
            Component label = cancel ? Component.translatable("gui.companion.order.cancel") : task.displayName();
            Component description = cancel
                    ? Component.translatable("gui.companion.order.cancel.desc")
                    : Component.translatable(task.descriptionKey());
            int column = position % ORDER_COLUMNS;
            int row = position / ORDER_COLUMNS;
            // Order button ids start at 10, offset by the task's ordinal.
            Button button = Button.builder(label, pressed -> sendButton(CompanionMenu.BUTTON_ORDER_BASE + task.ordinal()))
                    .tooltip(Tooltip.create(description))
                    .bounds(this.leftPos + PANEL_LEFT + 1 + column * ORDER_COLUMN_SPACING, this.topPos + ORDER_TOP + row * ORDER_SPACING, ORDER_WIDTH, BUTTON_HEIGHT)
                    .build();
            addRenderableWidget(button);
            // Each button is kept with its task so `refreshButtons` can disable the one matching
            // the running task.
            this.orderButtons.add(new OrderButton(button, task));
        }
    }

    private Button addMainButton(Component label, int x, Runnable action) {
        Button button = Button.builder(label, pressed -> action.run())
                .bounds(this.leftPos + x, this.topPos + BUTTON_TOP, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(button);
        this.mainButtons.add(button);
        return button;
    }

    private void setOrdersOpen(boolean open) {
        this.ordersOpen = open;
        // The menu is told to hide its slots so they cannot be used under the orders panel.
        this.menu.setSlotsVisible(!open);
        for (Button button : this.mainButtons) {
            button.visible = !open;
        }
        for (OrderButton orderButton : this.orderButtons) {
            orderButton.button().visible = open;
        }
        this.backButton.visible = open;
        // Button activity is recomputed right away, not left until the next tick.
        refreshButtons();
    }

    private void sendButton(int buttonId) {
        // The click goes to the server as a container button press for this menu's id; with no
        // game mode present nothing is sent.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
        }
    }

    private void refreshButtons() {
        CompanionEntity companion = this.menu.getCompanion();
        // With no companion available the screen assumes FOLLOW and no task: Follow and the cancel
        // entry are then disabled and Stay is enabled.
        BehaviorMode mode = companion != null ? companion.getBehaviorMode() : BehaviorMode.FOLLOW;
        CompanionTask task = companion != null ? companion.getTask() : CompanionTask.NONE;

        // Follow and Stay are disabled only when that mode is already active with no task running.
        this.followButton.active = mode != BehaviorMode.FOLLOW || task != CompanionTask.NONE;
        // Example: in STAY with no task, Stay is inactive and Follow active. In STAY with a task
        // running, both are active, so either can end the task.
        this.stayButton.active = mode != BehaviorMode.STAY || task != CompanionTask.NONE;
        // Disable only the order that is currently being done.
        for (OrderButton orderButton : this.orderButtons) {
            // The cancel entry holds NONE, so it is disabled whenever no task is running.
            orderButton.button().active = orderButton.task() != task;
        }
    }

    private record OrderButton(Button button, CompanionTask task) {}

    @Override
    protected void containerTick() {
        super.containerTick();
        // Mode and task change on the server side, so the button states are refreshed every tick
        // to follow them.
        refreshButtons();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Draws the top-left 176 by 210 region of the 256-pixel texture sheet.
        graphics.blit(BACKGROUND, this.leftPos, this.topPos, 0, 0f, 0f, this.imageWidth, this.imageHeight, TEXTURE_SIZE, TEXTURE_SIZE);
        if (this.ordersOpen) {
            // On the orders page the slot area is covered by a filled, outlined panel from (7,14)
            // to (169,204).
            graphics.fill(this.leftPos + PANEL_LEFT, this.topPos + PANEL_TOP, this.leftPos + PANEL_RIGHT, this.topPos + PANEL_BOTTOM, PANEL_BACKGROUND);
            graphics.renderOutline(this.leftPos + PANEL_LEFT, this.topPos + PANEL_TOP, PANEL_RIGHT - PANEL_LEFT, PANEL_BOTTOM - PANEL_TOP, PANEL_BORDER);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        if (!this.ordersOpen) {
            graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
        }

        CompanionEntity companion = this.menu.getCompanion();
        if (companion == null) {
            return;
        }
        // The current task, or the behaviour when idle, is right-aligned on the title row.
        Component status = companion.isWorking() ? companion.getTask().displayName() : Component.translatable(companion.getBehaviorMode().statusTranslationKey());
        // Right-aligned with an 8-pixel margin from the panel's right edge.
        int statusX = this.imageWidth - this.font.width(status) - 8;
        graphics.drawString(this.font, status, statusX, this.titleLabelY, 0x707070, false);

        if (this.ordersOpen) {
            renderOrderLabels(graphics, companion);
        } else {
            renderHealth(graphics, companion);
        }
    }

    private void renderOrderLabels(GuiGraphics graphics, CompanionEntity companion) {
        Component subtitle = Component.translatable("gui.companion.orders.subtitle");
        graphics.drawString(this.font, subtitle, (this.imageWidth - this.font.width(subtitle)) / 2, SUBTITLE_TOP, 0xA0A0A0, false);

        Component current = Component.translatable("gui.companion.orders.current",
                companion.isWorking() ? companion.getTask().displayName() : Component.translatable(CompanionTask.NONE.translationKey()));
        graphics.drawString(this.font, current, (this.imageWidth - this.font.width(current)) / 2, CURRENT_ORDER_TOP, 0xC8C8C8, false);
    }

    /**
     * Draws the vitals readout: a row of hearts plus a number, taken from the colleague's current
     * and maximum health. The hearts use the game's stock sprites.
     */
    private void renderHealth(GuiGraphics graphics, CompanionEntity companion) {
        float health = companion.getHealth();
        // Clamping to at least 1 keeps at least one heart container when maximum health reads zero
        // or less.
        float maxHealth = Math.max(1f, companion.getMaxHealth());
        // Example: health 7 of 20 gives 3 full hearts, a half heart at index 3 because 7 % 2 = 1,
        // and 10 containers in all.
        int filledHearts = Mth.floor(health / 2f);
        boolean halfHeart = health % 2f >= 1f;
        int heartCount = Mth.ceil(maxHealth / 2f);

        // Above ten containers no row is drawn at all, rather than a cut-off row.
        if (heartCount <= MAX_HEARTS_DRAWN) {
            int x = HEALTH_LEFT;
            for (int heart = 0; heart < heartCount; heart++) {
                graphics.blitSprite(HEART_CONTAINER, x, HEALTH_TOP, HEART_SIZE, HEART_SIZE);
                if (heart < filledHearts) {
                    graphics.blitSprite(HEART_FULL, x, HEALTH_TOP, HEART_SIZE, HEART_SIZE);
                } else if (heart == filledHearts && halfHeart) {
                    graphics.blitSprite(HEART_HALF, x, HEALTH_TOP, HEART_SIZE, HEART_SIZE);
                }
                // Hearts are 9 pixels wide but advance by 8, so neighbours overlap by one pixel,
                // as in the vanilla health bar.
                x += HEART_SPACING;
            }
        }

        // The exact figure is always shown; past ten hearts it is the only readout.
        Component readout = Component.literal(Mth.ceil(health) + " / " + Mth.ceil(maxHealth));
        graphics.drawString(this.font, readout, this.imageWidth - this.font.width(readout) - 8, HEALTH_TOP + 1, 0x707070, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Adds the tooltip for the hovered slot's item after the rest of the screen is drawn.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
