// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour, 1 offhand; no real game behind it.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    @Override public int getContainerSize() { return 41; }
    @Override public boolean isEmpty() { return compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty)); }
    /**
     * Does nothing, unlike Minecraft, which counts changes here.
     */
    @Override public void setChanged() { }
    @Override public boolean stillValid(Player player) { return this.player.isAlive() && player.distanceToSqr(this.player) <= 64.0; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        // Tops up matching stacks in slot order 0 to 40, armour and offhand included. Minecraft
        // first prefers the selected hotbar slot, then the offhand, and never stacks into armour.
        for (int slot = 0; slot < getContainerSize() && !stack.isEmpty(); slot++) {
            ItemStack here = getItem(slot);
            if (ItemStack.isSameItemSameComponents(here, stack) && here.isStackable()) {
                int moved = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                here.grow(Math.max(0, moved));
                stack.shrink(Math.max(0, moved));
            }
        }
        for (int free = getFreeSlot(); free >= 0 && !stack.isEmpty(); free = getFreeSlot()) items.set(free, stack.split(getMaxStackSize(stack)));
        if (!stack.isEmpty() && player.getAbilities().instabuild) stack.setCount(0);
        return stack.getCount() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    private NonNullList<ItemStack> listFor(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < 41 ? listFor(slot).get(indexFor(slot)) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) { return amount > 0 ? getItem(slot).split(amount) : ItemStack.EMPTY; }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack here = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return here;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 41) listFor(slot).set(indexFor(slot), stack);
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < 41; i++) setItem(i, ItemStack.EMPTY);
    }

    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.get(i).inventoryTick(player.level(), player, i, list == items && selected == i);
        }
    }
}
