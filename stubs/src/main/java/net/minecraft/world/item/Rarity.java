// Stand-in for Minecraft's Rarity: an item's rarity (names are not coloured here); no real game behind it.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
