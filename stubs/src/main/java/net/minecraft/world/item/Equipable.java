// Stand-in for Minecraft's Equipable: an item worn in an equipment slot; no real game behind it.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EquipmentSlot;

public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /**
     * Only the item is checked; Minecraft also returns a block item whose block is Equipable.
     */
    @Nullable static Equipable get(ItemStack stack) { return stack.getItem() instanceof Equipable equipable ? equipable : null; }
}
