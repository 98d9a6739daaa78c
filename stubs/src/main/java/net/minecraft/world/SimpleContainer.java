// Stand-in for Minecraft's SimpleContainer: a list of slots with listeners and NBT save; no real game behind it.
package net.minecraft.world;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }

    public void addListener(ContainerListener listener) { listeners.add(listener); }
    @Override public int getContainerSize() { return items.size(); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public String toString() { return items.stream().filter(s -> !s.isEmpty()).toList().toString(); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack removed = amount > 0 ? getItem(slot).split(amount) : ItemStack.EMPTY;
        if (!removed.isEmpty()) setChanged();
        return removed;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override
    public void setChanged() {
        // A copy of the listener list is notified, so a listener may add or remove listeners while
        // it is being told; Minecraft's loop runs over the live list.
        for (ContainerListener listener : List.copyOf(listeners)) listener.containerChanged(this);
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }

    public boolean canAddItem(ItemStack stack) {
        for (ItemStack here : items) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < getMaxStackSize(here)) return true;
        }
        return false;
    }

    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (ItemStack here : items) {
            if (!rest.isEmpty() && ItemStack.isSameItemSameComponents(here, rest)) {
                int moved = Math.min(rest.getCount(), getMaxStackSize(here) - here.getCount());
                if (moved > 0) {
                    here.grow(moved);
                    rest.shrink(moved);
                    setChanged();
                }
            }
        }
        // The rest is split over as many empty slots as it needs; Minecraft's SimpleContainer puts
        // all of it into the first empty slot.
        for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
            if (items.get(i).isEmpty()) setItem(i, rest.split(getMaxStackSize(rest)));
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    public void fromTag(ListTag tag, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < tag.size(); i++) ItemStack.parse(registries, tag.getCompound(i)).ifPresent(this::addItem);
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.isEmpty()) list.add(stack.save(registries));
        return list;
    }
}
