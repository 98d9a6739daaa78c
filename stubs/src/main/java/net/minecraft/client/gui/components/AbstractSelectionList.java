// Stand-in for Minecraft's AbstractSelectionList: a scrolling list of entries with a selection; clicking an entry selects it.
package net.minecraft.client.gui.components;

import java.util.*;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    @Nullable
    private E selected;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    @Nullable
    public E getSelected() {
        return selected;
    }

    public void setSelected(@Nullable E entry) {
        selected = entry;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2 + 2;
    }

    protected int getRowTop(int index) {
        return getY() + 4 - (int) scrollAmount + index * itemHeight;
    }

    protected int getScrollbarPosition() {
        return getX() + width / 2 + 124;
    }

    public int getMaxScroll() {
        return Math.max(0, children.size() * itemHeight - (height - 4));
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(amount, getMaxScroll()));
    }

    protected void centerScrollOn(E entry) {
        setScrollAmount(children.indexOf(entry) * itemHeight + itemHeight / 2.0 - height / 2.0);
    }

    @Nullable
    protected E getEntryAtPosition(double mouseX, double mouseY) {
        int left = getRowLeft();
        int offset = (int) Math.floor(mouseY - getY()) + (int) scrollAmount - 4;
        int index = offset / itemHeight;
        boolean inside = mouseX >= left && mouseX <= left + getRowWidth() && mouseX < getScrollbarPosition();
        return inside && offset >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseY >= getY() && mouseY <= getY() + height && mouseX >= getX() && mouseX <= getX() + width;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (entry != null && entry.mouseClicked(mouseX, mouseY, button)) {
            setSelected(entry);
            return true;
        }
        return false;
    }

    /**
     * Draws nothing here, and neither does renderListSeparators below, whereas Minecraft's list
     * draws its background and separator textures in these methods.
     */
    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    protected void renderListSeparators(GuiGraphics guiGraphics) {
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft's list, this applies no scissor clipping and draws no scrollbar, so a
        // row only partly inside the list is still rendered whole.
        renderListBackground(guiGraphics);
        E hovered = isMouseOver(mouseX, mouseY) ? getEntryAtPosition(mouseX, mouseY) : null;
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= getY() + height) {
                E entry = children.get(i);
                entry.render(guiGraphics, i, top, getRowLeft(), getRowWidth(), itemHeight - 4,
                        mouseX, mouseY, entry == hovered, partialTick);
            }
        }
        renderListSeparators(guiGraphics);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                int mouseX, int mouseY, boolean hovering, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list.getEntryAtPosition(mouseX, mouseY) == this;
        }
    }
}
