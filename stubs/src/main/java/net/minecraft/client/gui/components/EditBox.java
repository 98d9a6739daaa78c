// Stand-in for Minecraft's EditBox: a one-line text field with max length, filter, responder and hint; typing appends.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Objects;
import java.util.function.*;

import javax.annotation.Nullable;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(@Nullable Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange();
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            onValueChange();
        }
    }

    /**
     * Appends to the end of the value, whereas Minecraft's field inserts at the cursor and
     * replaces any selected text.
     */
    public void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        text.chars().filter(c -> isAllowed((char) c)).forEach(c -> allowed.append((char) c));
        String inserted = allowed.substring(0, Math.min(allowed.length(), Math.max(0, maxLength - value.length())));
        String next = value + inserted;
        if (filter.test(next)) {
            value = next;
            onValueChange();
        }
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private static boolean isAllowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !isAllowed(codePoint)) {
            return false;
        }
        if (active) {
            insertText(Character.toString(codePoint));
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace is the only key handled here, whereas Minecraft's field also moves its cursor,
        // deletes forward and supports select-all, copy, cut and paste.
        if (!canConsumeInput() || keyCode != InputConstants.KEY_BACKSPACE) {
            return false;
        }
        if (active && !value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) {
            value = value.substring(0, value.length() - 1);
            onValueChange();
        }
        return true;
    }

    /**
     * No border, background or cursor is drawn, unlike Minecraft's field.
     */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Component shown = value.isEmpty() && hint != null && !isFocused() ? hint : Component.literal(value);
        if (!shown.getString().isEmpty()) {
            guiGraphics.drawString(font, shown, getX() + 4, getY() + (height - 8) / 2, value.isEmpty() ? 0x707070 : 0xE0E0E0);
        }
    }
}
