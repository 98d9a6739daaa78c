// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu and shift-click moves; no real game behind it.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    public boolean clickMenuButton(Player player, int id) { return false; }
    /**
     * Both hooks are empty here; in the game, broadcastChanges syncs changed slots to listeners
     * and removed gives the carried stack back to the player.
     */
    public void broadcastChanges() { }
    public void removed(Player player) { }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static void checkContainerSize(Container container, int minSize) {
        if (container.getContainerSize() < minSize) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
        }
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /**
     * Only shift-click (QUICK_MOVE) is handled and the button is ignored; the game also handles
     * pickup, swap, throw, clone, pickup-all and drag clicks.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type != ClickType.QUICK_MOVE || slotId < 0 || slotId >= slots.size() || !slots.get(slotId).mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && ItemStack.isSameItem(slots.get(slotId).getItem(), moved)) moved = quickMoveStack(player, slotId);
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        for (int i = reverse ? end - 1 : start; stack.isStackable() && !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            ItemStack here = slot.getItem();
            int room = slot.getMaxStackSize(here) - here.getCount();
            if (!here.isEmpty() && room > 0 && ItemStack.isSameItemSameComponents(stack, here)) {
                int amount = Math.min(room, stack.getCount());
                here.grow(amount);
                stack.shrink(amount);
                slot.setChanged();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                return true;
            }
        }
        return moved;
    }
}
