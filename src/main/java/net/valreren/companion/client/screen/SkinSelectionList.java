/*
 * Builds a scrollable skin picker with a fixed block of preset rows (a header, then one row per
 * preset) followed by a replaceable block of search-result rows. Every content change goes through
 * rebuild, which re-adds both blocks in that order and restores the previous selection if a row
 * with an equal skin still exists. Clicks, keyboard focus and code all select through setSelected,
 * which skips header rows and passes the chosen skin to the callback. Skin rows take their texture
 * and loading state from CompanionSkinResolver.
 */
package net.valreren.companion.client.screen;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.client.skin.CompanionSkinResolver;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.skin.SkinPreset;

/**
 * The skin picker list: the preset block at the top, the live search results underneath, and a
 * highlighted selection.
 */
@OnlyIn(Dist.CLIENT)
public class SkinSelectionList extends ObjectSelectionList<SkinSelectionList.Row> {

    /**
     * Skin rows highlight only the top 22 pixels, leaving a 2-pixel gap, and centre the face and
     * text within those 22.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int FACE_SIZE = 16;

    /** The skin sheet's face and its transparent hat overlay, both 8x8 at (8,8) and (40,8). */
    private static final int SKIN_TEXTURE_SIZE = 64;
    private static final float FACE_U = 8;
    private static final float FACE_V = 8;
    private static final float HAT_U = 40;
    private static final float HAT_V = 8;

    /**
     * Called each time a skin row becomes selected, including reselection by rebuild and the
     * automatic pick in showResults.
     */
    private final Consumer<CompanionSkin> onSelected;
    /**
     * Filled once in the constructor and never changed; only resultRows is replaced later.
     */
    private final List<Row> presetRows = new ArrayList<>();
    private final List<Row> resultRows = new ArrayList<>();

    public SkinSelectionList(final Minecraft minecraft, final int x, final int y, final int contentWidth, final int listHeight, final Consumer<CompanionSkin> onSelected) {
        // The parent constructor takes no x, so the horizontal position is set separately just
        // below.
        super(minecraft, contentWidth, listHeight, y, ROW_HEIGHT);
        this.onSelected = onSelected;

        setX(x);

        this.presetRows.add(new HeaderRow(Component.translatable("screen.companion.create.section.presets")));
        for (final SkinPreset preset : SkinPreset.values()) {
            this.presetRows.add(new SkinRow(CompanionSkin.ofPreset(preset), Component.translatable(preset.translationKey())));
        }

        // Nothing is selected yet, so this first rebuild fires no callback.
        rebuild();
    }

    /** Replaces the search results and selects the first one. */
    public void showResults(final List<GameProfile> profiles) {
        this.resultRows.clear();
        // An empty result list adds no header either, so the results block vanishes entirely.
        if (!profiles.isEmpty()) {
            this.resultRows.add(new HeaderRow(Component.translatable("screen.companion.create.section.results", profiles.size())));
            for (final GameProfile profile : profiles) {
                // Starts the texture load from the already complete profile, so the row never
                // needs a separate name lookup.
                CompanionSkinResolver.cacheProfile(profile);
                this.resultRows.add(new SkinRow(CompanionSkin.ofPlayer(profile.getName()), Component.literal(profile.getName())));
            }
        }
        rebuild();
        // Fires onSelected for the first result and scrolls it into the centre; with no results,
        // the selection rebuild restored stays as it was.
        firstSelectableResult().ifPresent(this::selectRow);
    }

    public void clearResults() {
        this.resultRows.clear();
        rebuild();
    }

    private void rebuild() {
        // Read before clearEntries, which drops the selection.
        final CompanionSkin selected = selectedSkin();

        clearEntries();
        this.presetRows.forEach(this::addEntry);
        this.resultRows.forEach(this::addEntry);

        // `clearEntries` drops the selection too, so restore it whenever the row still exists.
        if (selected != null) {
            // Matching is by equals, so the restored row reports its skin to onSelected again. If
            // the selected result no longer exists, the list is left with no selection.
            selectSkin(selected);
        }
    }

    private Optional<Row> firstSelectableResult() {
        // Skips the header row that leads a non-empty result block.
        return this.resultRows.stream().filter(row -> row instanceof SkinRow).findFirst();
    }

    public void selectSkin(final CompanionSkin skin) {
        for (final Row row : children()) {
            // Presets come first in children, so a preset row wins over a result row with an equal
            // skin.
            if (row instanceof SkinRow skinRow && skinRow.skin.equals(skin)) {
                selectRow(skinRow);
                return;
            }
        }
    }

    private void selectRow(final Row row) {
        setSelected(row);
        centerScrollOn(row);
    }

    /** Keyboard focus selects through here as well: header rows are passed over and every chosen skin is reported. */
    @Override
    public void setSelected(@Nullable final Row row) {
        // Leaves the current selection and the callback untouched. A null row still reaches super,
        // clearing the selection without a callback.
        if (row instanceof HeaderRow) {
            return;
        }
        super.setSelected(row);
        if (row instanceof SkinRow skinRow) {
            this.onSelected.accept(skinRow.skin);
        }
    }

    public @Nullable CompanionSkin selectedSkin() {
        return getSelected() instanceof SkinRow row ? row.skin : null;
    }

    @Override
    public int getRowWidth() {
        // Inset from both edges so the scrollbar has room outside the rows.
        return this.width - 10;
    }

    @Override
    protected int getScrollbarPosition() {
        // Places the scrollbar in the 10-pixel margin that getRowWidth leaves free of rows.
        return getX() + this.width - 6;
    }

    @Override
    protected void renderListBackground(final GuiGraphics guiGraphics) {
        // Translucent black backdrop (alpha 0x66) over the list's full bounds.
        guiGraphics.fill(getX(), getY(), getX() + this.width, getY() + this.height, 0x66000000);
    }

    @Override
    protected void renderListSeparators(final GuiGraphics guiGraphics) {
        // No item separators.
    }

    public abstract class Row extends Entry<Row> {
    }

    public class HeaderRow extends Row {
        private final Component label;

        HeaderRow(final Component label) {
            this.label = label;
        }

        @Override
        public Component getNarration() {
            return this.label;
        }

        @Override
        public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
            // Returning false keeps a click on a header from selecting it.
            return false;
        }

        @Override
        public void render(final GuiGraphics guiGraphics, final int index, final int top, final int left, final int width, final int height, final int mouseX, final int mouseY, final boolean hovering, final float partialTick) {
            final Minecraft minecraft = SkinSelectionList.this.minecraft;
            // Centres the 8-pixel-high text across the full row height: with 24 that is top + 8.
            guiGraphics.drawString(minecraft.font, this.label, left + 4, top + (height - 8) / 2, 0x909090, false);
        }
    }

    public class SkinRow extends Row {
        private final CompanionSkin skin;
        private final Component label;

        SkinRow(final CompanionSkin skin, final Component label) {
            this.skin = skin;
            this.label = label;
        }

        public CompanionSkin skin() {
            return this.skin;
        }

        @Override
        public Component getNarration() {
            return this.label;
        }

        @Override
        public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
            // Routed through the list's setSelected so onSelected hears about the click.
            SkinSelectionList.this.setSelected(this);
            return true;
        }

        @Override
        public void render(final GuiGraphics guiGraphics, final int index, final int top, final int left, final int width, final int height, final int mouseX, final int mouseY, final boolean hovering, final float partialTick) {
            final Minecraft minecraft = SkinSelectionList.this.minecraft;
            final boolean selected = getSelected() == this;

            if (selected) {
                // The height minus 2 leaves the gap between neighbouring highlights.
                guiGraphics.fill(left, top, left + width, top + height - 2, 0x55ffffff);
            } else if (hovering) {
                guiGraphics.fill(left, top, left + width, top + height - 2, 0x22ffffff);
            }

            final ResourceLocation texture = CompanionSkinResolver.texture(this.skin);
            final int faceX = left + 4;
            // Centres the face in the 22-pixel band: (24 - 2 - 16) / 2 = 3, so the face starts at
            // top + 3.
            final int faceY = top + (height - 2 - FACE_SIZE) / 2;
            // Scales an 8x8 region of the 64x64 sheet up to 16x16; the hat layer is drawn second
            // so it lies over the face.
            guiGraphics.blit(texture, faceX, faceY, FACE_SIZE, FACE_SIZE, FACE_U, FACE_V, 8, 8, SKIN_TEXTURE_SIZE, SKIN_TEXTURE_SIZE);
            guiGraphics.blit(texture, faceX, faceY, FACE_SIZE, FACE_SIZE, HAT_U, HAT_V, 8, 8, SKIN_TEXTURE_SIZE, SKIN_TEXTURE_SIZE);

            // Selected text is yellow, hovered text white, and other rows grey.
            final int textColour = selected ? 0xffffa0 : hovering ? 0xffffff : 0xc8c8c8;
            guiGraphics.drawString(minecraft.font, this.label, faceX + FACE_SIZE + 6, top + (height - 2 - 8) / 2, textColour, false);

            // Right-aligns a grey loading hint 10 pixels from the row's right edge while the
            // resolver has no texture for this skin.
            if (!CompanionSkinResolver.isResolved(this.skin)) {
                final Component hint = Component.translatable("screen.companion.create.loading");
                guiGraphics.drawString(minecraft.font, hint, left + width - minecraft.font.width(hint) - 10, top + (height - 2 - 8) / 2, 0x808080, false);
            }
        }
    }
}
