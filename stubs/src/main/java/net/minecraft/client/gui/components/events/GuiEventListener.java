// Stand-in for Minecraft's GuiEventListener: mouse, key and character input plus focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean charTyped(char codePoint, int modifiers) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    /**
     * These are defaults here but abstract in Minecraft, so a listener that does not override them
     * never keeps focus.
     */
    default void setFocused(boolean focused) {
    }

    default boolean isFocused() {
        return false;
    }
}
