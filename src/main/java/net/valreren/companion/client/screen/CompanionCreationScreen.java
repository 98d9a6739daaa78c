/*
 * Lets the player name a new colleague and pick its look, then sends both to the server and
 * closes. The name box and the look list feed `selectedSkin` and the pending name. `refreshState`
 * re-derives button activity and the preview model whenever either changes. A skin search runs
 * asynchronously through `SkinSearch`. Its reply returns to the client thread and updates
 * `searchState`, the result count and the list, unless `searchGeneration` shows it is stale.
 * Confirm re-validates the name, trims it and sends it with the serialized skin.
 */
package net.valreren.companion.client.screen;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.companion.client.skin.SkinSearch;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.network.payload.CreateCompanionPayload;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.util.CompanionNames;

/**
 * The "new colleague" screen: pick a name and look, then send both to the server in a
 * {@link net.valreren.companion.network.payload.CreateCompanionPayload}.
 */
@OnlyIn(Dist.CLIENT)
public class CompanionCreationScreen extends Screen {

    // --- Layout ----------------------------------------------------------------------------
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 232;
    private static final int RIGHT_COLUMN_X = 84;
    private static final int RIGHT_COLUMN_WIDTH = 204;
    private static final int NAME_FIELD_Y = 26;
    private static final int SEARCH_ROW_Y = 52;
    private static final int LIST_Y = 78;
    private static final int LIST_HEIGHT = 116;
    private static final int STATUS_Y = 196;
    private static final int BUTTON_ROW_Y = 206;

    // --- State -----------------------------------------------------------------------------
    private EditBox nameField;
    private EditBox skinSearchField;
    private Button searchButton;
    private SkinSelectionList skinList;
    private Button confirmButton;

    /** The look the colleague will be created with. */
    private CompanionSkin selectedSkin = CompanionSkin.DEFAULT;

    /**
     * IDLE until the first search, SEARCHING while a lookup is pending, then DONE or EMPTY
     * depending on whether any profiles came back; `renderStatusLine` picks its text and colour
     * from this.
     */
    private enum SearchState { IDLE, SEARCHING, DONE, EMPTY }
    private SearchState searchState = SearchState.IDLE;
    private String lastQuery = "";
    /**
     * Number of profiles in the last accepted reply, shown in the DONE status line.
     */
    private int lastResultCount;

    /** Bumped by every search. A late reply compares against this and throws itself away. */
    private int searchGeneration;

    /** A cosmetic model shown in the look panel. */
    @Nullable
    private CompanionEntity preview;

    public CompanionCreationScreen() {
        super(Component.translatable("screen.companion.create.title"));
    }

    /**
     * Centres the fixed-size panel; for a 854-wide screen this gives (854 - 300) / 2 = 277.
     */
    private int left() {
        return (this.width - PANEL_WIDTH) / 2;
    }

    private int top() {
        return (this.height - PANEL_HEIGHT) / 2;
    }

    @Override
    protected void init() {
        int left = left();
        int top = top();
        int columnX = left + RIGHT_COLUMN_X;

        // --- Name ---
        this.nameField = new EditBox(this.font, columnX, top + NAME_FIELD_Y, RIGHT_COLUMN_WIDTH, 20,
                Component.translatable("screen.companion.create.name"));
        this.nameField.setMaxLength(CompanionEntity.MAX_NAME_LENGTH);
        // Each edit re-runs `refreshState`, so the confirm button and the preview's pending name
        // track the text as it is typed.
        this.nameField.setResponder(value -> refreshState());
        addRenderableWidget(this.nameField);
        setInitialFocus(this.nameField);

        // --- Look: search box, search button, results ---
        this.skinSearchField = new EditBox(this.font, columnX, top + SEARCH_ROW_Y, 136, 20,
                Component.translatable("screen.companion.create.player_skin"));
        this.skinSearchField.setMaxLength(CompanionSkin.MAX_PLAYER_NAME_LENGTH);
        this.skinSearchField.setHint(Component.translatable("screen.companion.create.player_skin"));
        this.skinSearchField.setResponder(value -> refreshState());
        addRenderableWidget(this.skinSearchField);

        // The button sits at columnX + 204 - 64 = columnX + 140, leaving a 4-pixel gap after the
        // 136-wide search box on the same row.
        this.searchButton = Button.builder(Component.translatable("screen.companion.create.search"), button -> startSearch())
                .bounds(columnX + RIGHT_COLUMN_WIDTH - 64, top + SEARCH_ROW_Y, 64, 20)
                .build();
        addRenderableWidget(this.searchButton);

        // Picking an entry in the list calls `onSkinSelected`, which is the only place besides the
        // field default that changes `selectedSkin`.
        this.skinList = new SkinSelectionList(this.minecraft, columnX, top + LIST_Y,
                RIGHT_COLUMN_WIDTH, LIST_HEIGHT, this::onSkinSelected);
        addRenderableWidget(this.skinList);

        // --- Actions ---
        this.confirmButton = Button.builder(Component.translatable("screen.companion.create.confirm"), button -> confirm())
                .bounds(left + 12, top + BUTTON_ROW_Y, 136, 20)
                .build();
        addRenderableWidget(this.confirmButton);

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> onClose())
                .bounds(left + 156, top + BUTTON_ROW_Y, 132, 20)
                .build());

        // The list is built fresh on every `init`, so the current choice is pushed back into it;
        // `selectedSkin` itself survives because it is a field of the screen.
        this.skinList.selectSkin(this.selectedSkin);
        // Sets the initial button states and creates the preview model once the widgets exist.
        refreshState();
    }

    private void onSkinSelected(CompanionSkin skin) {
        this.selectedSkin = skin;
        refreshState();
    }

    /**
     * Submits the search. One lookup at a time: while one is in flight, another cannot start.
     * The generation check below drops any reply that is no longer wanted.
     */
    private void startSearch() {
        if (searchState == SearchState.SEARCHING) {
            return;
        }
        // Whitespace-only input counts as empty, matching the check that greys out the search
        // button.
        String query = this.skinSearchField.getValue().trim();
        if (query.isEmpty()) {
            return;
        }

        // The generation is captured before the request, so the reply can tell whether a newer
        // search has started since.
        final int generation = ++this.searchGeneration;
        this.lastQuery = query;
        this.searchState = SearchState.SEARCHING;
        // Disables the search button at once, so a second click cannot start a parallel lookup.
        refreshState();

        // The future may complete off the client thread, so the handler is queued onto the game
        // thread with `execute` before it touches any widget or field.
        SkinSearch.search(query).whenComplete((profiles, error) -> Minecraft.getInstance().execute(() -> {
            // Stale answer: the player searched again, or left the screen.
            if (generation != this.searchGeneration || this.minecraft == null || this.minecraft.screen != this) {
                return;
            }
            // A failed lookup and a null result are both treated as zero profiles. The state
            // becomes EMPTY and the not-found line is shown, rather than an error.
            List<GameProfile> found = error != null || profiles == null ? List.of() : profiles;
            this.lastResultCount = found.size();
            this.searchState = found.isEmpty() ? SearchState.EMPTY : SearchState.DONE;
            this.skinList.showResults(found);
            refreshState();
        }));
    }

    private void refreshState() {
        // The null checks keep this harmless if it runs before `init` has created these widgets.
        if (this.confirmButton != null && this.nameField != null) {
            this.confirmButton.active = CompanionNames.isValid(this.nameField.getValue());
        }
        if (this.searchButton != null && this.skinSearchField != null) {
            // Searching stays disabled while a lookup is pending or the trimmed query is blank.
            this.searchButton.active = searchState != SearchState.SEARCHING
                    && !this.skinSearchField.getValue().trim().isEmpty();
        }
        updatePreview();
    }

    private void updatePreview() {
        // A model can only be created with a loaded client level; without one, no preview is made
        // and `render` skips drawing it.
        if (this.minecraft == null || this.minecraft.level == null || this.nameField == null) {
            return;
        }
        if (preview == null) {
            // The model is created once and then reused, so later calls only restyle it.
            preview = ModEntities.COMPANION.get().create(this.minecraft.level);
        }
        if (preview == null) {
            // Entity creation can yield null, in which case the preview is simply absent.
            return;
        }
        preview.setSkin(this.selectedSkin);
        // The preview carries the pending name, but its vanilla nametag stays hidden.
        String pendingName = this.nameField.getValue().trim();
        // A blank or whitespace-only name clears the custom name instead of setting an empty one.
        preview.setCustomName(pendingName.isEmpty() ? null : Component.literal(pendingName));
        preview.setCustomNameVisible(false);
    }

    private void confirm() {
        // Validity is checked here as well as through the button state, so the payload is only
        // sent for a name `CompanionNames.isValid` accepts.
        if (!CompanionNames.isValid(this.nameField.getValue())) {
            return;
        }
        // The name is trimmed before sending; the skin goes as its serialized form rather than the
        // object.
        PacketDistributor.sendToServer(new CreateCompanionPayload(this.nameField.getValue().trim(), this.selectedSkin.serialize()));
        onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter in the search box runs the search.
        if ((keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER)
                && this.skinSearchField.isFocused()) {
            startSearch();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = left();
        int top = top();
        // A translucent backing for the whole panel, with a solid outline drawn on its edge.
        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xD0101010);
        graphics.renderOutline(left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFF6A6A6A);
        // Look panel backing.
        graphics.fill(left + 10, top + SEARCH_ROW_Y, left + 10 + 66, top + LIST_Y + LIST_HEIGHT, 0x66000000);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int left = left();
        int top = top();

        graphics.drawCenteredString(this.font, this.title, this.width / 2, top + 9, 0xFFFFFF);
        graphics.drawString(this.font, Component.translatable("screen.companion.create.name"),
                left + 12, top + NAME_FIELD_Y + 6, 0xA0A0A0);

        if (this.preview != null) {
            // The preview is drawn inside left+12..74 and top+54..192 at scale 30, turning to face
            // the mouse.
            InventoryScreen.renderEntityInInventoryFollowsMouse(graphics,
                    left + 12, top + SEARCH_ROW_Y + 2, left + 74, top + LIST_Y + LIST_HEIGHT - 2,
                    30, 0.0625F, mouseX, mouseY, this.preview);
        }

        renderStatusLine(graphics, left, top);
    }

    private void renderStatusLine(GuiGraphics graphics, int left, int top) {
        Component line;
        int colour;
        switch (searchState) {
            case SEARCHING -> {
                line = Component.translatable("screen.companion.create.searching", lastQuery);
                colour = 0xC0C0C0;
            }
            case DONE -> {
                line = Component.translatable("screen.companion.create.results_found", lastResultCount, lastQuery);
                colour = 0x90C090;
            }
            case EMPTY -> {
                line = Component.translatable("screen.companion.create.skin_not_found", lastQuery);
                colour = 0xFF7070;
            }
            default -> {
                line = Component.translatable("screen.companion.create.search_hint");
                colour = 0x808080;
            }
        }
        // Drawn at top+196, between the bottom of the list at top+194 and the button row at
        // top+206.
        graphics.drawString(this.font, line, left + RIGHT_COLUMN_X, top + STATUS_Y, colour, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen in single player.
        return false;
    }
}
