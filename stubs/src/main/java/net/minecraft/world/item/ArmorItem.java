// Stand-in for Minecraft's ArmorItem: a piece of armour for one equipment slot with its defense; no real game behind it.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    private final Type type;
    private final int defense;

    public ArmorItem(Type type, int defense, Properties properties) {
        super(properties.durability(type.durability * 15));
        this.type = type;
        this.defense = defense;
    }

    public int getDefense() { return defense; }
    @Override public EquipmentSlot getEquipmentSlot() { return type.slot; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15), BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int durability;

        Type(EquipmentSlot slot, int durability) {
            this.slot = slot;
            this.durability = durability;
        }
    }
}
