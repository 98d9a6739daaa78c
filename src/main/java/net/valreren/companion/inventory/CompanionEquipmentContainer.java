package net.valreren.companion.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Exposes a companion's vanilla equipment slots as a {@link Container} of six slots, so a
 * {@link CompanionMenu} can move items in and out of them through the normal shift-click /
 * quick-move machinery.
 *
 * <p>Each container slot maps to one {@link EquipmentSlot}:
 * 0 = mainhand, 1 = offhand, 2..5 = head/chest/legs/feet. Reading and writing go straight
 * through {@link LivingEntity#getItemBySlot} / {@link LivingEntity#setItemSlot}.
 */
public class CompanionEquipmentContainer implements Container {
    /** Container-slot index → equipment slot, in the menu's visual order. */
    public static final EquipmentSlot[] SLOT_ORDER = {
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
    };

    /**
     * SIZE follows SLOT_ORDER. CompanionMenu's slot layout and its EMPTY_SLOT_SPRITES array both
     * assume this order of six.
     */
    public static final int SIZE = SLOT_ORDER.length;

    private final LivingEntity entity;

    public CompanionEquipmentContainer(LivingEntity entity) {
        this.entity = entity;
    }

    /** The equipment slot backing the given container slot. */
    public static EquipmentSlot equipmentSlot(int index) {
        // This method has no bounds check, so indices outside 0..5 throw, unlike the instance
        // methods below.
        return SLOT_ORDER[index];
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public boolean isEmpty() {
        for (EquipmentSlot slot : SLOT_ORDER) {
            if (!entity.getItemBySlot(slot).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        return isValidIndex(index) ? entity.getItemBySlot(SLOT_ORDER[index]) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int index, int amount) {
        if (!isValidIndex(index)) {
            return ItemStack.EMPTY;
        }
        EquipmentSlot slot = SLOT_ORDER[index];
        ItemStack current = entity.getItemBySlot(slot);
        if (current.isEmpty() || amount <= 0) {
            return ItemStack.EMPTY;
        }
        // split takes up to amount from current and shrinks it. For example, 5 arrows with amount
        // 2 returns 2 and leaves 3.
        ItemStack removed = current.split(amount);
        // The slot is written back so the entity registers the change, even though current was
        // changed in place.
        if (current.isEmpty()) {
            entity.setItemSlot(slot, ItemStack.EMPTY);
        } else {
            entity.setItemSlot(slot, current);
        }
        setChanged();
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        if (!isValidIndex(index)) {
            return ItemStack.EMPTY;
        }
        EquipmentSlot slot = SLOT_ORDER[index];
        ItemStack current = entity.getItemBySlot(slot);
        entity.setItemSlot(slot, ItemStack.EMPTY);
        return current;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        if (isValidIndex(index)) {
            entity.setItemSlot(SLOT_ORDER[index], stack);
            setChanged();
        }
    }

    @Override
    public void setChanged() {
        // Changes are written straight to the entity; nothing to flush here.
    }

    @Override
    public boolean stillValid(Player player) {
        // The container stays usable only while the entity is alive and within 8 blocks.
        return entity.isAlive() && entity.distanceTo(player) < 8.0F;
    }

    @Override
    public void clearContent() {
        for (EquipmentSlot slot : SLOT_ORDER) {
            entity.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    @Override
    public boolean canPlaceItem(int index, ItemStack stack) {
        if (!isValidIndex(index)) {
            return false;
        }
        EquipmentSlot slot = SLOT_ORDER[index];
        // Hands accept anything; armor slots only accept items that belong there.
        if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
            return true;
        }
        // An empty stack is always accepted, so an armor slot can be cleared.
        return stack.isEmpty() || entity.getEquipmentSlotForItem(stack) == slot;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < SIZE;
    }
}
