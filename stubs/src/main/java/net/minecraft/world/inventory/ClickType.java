// Stand-in for Minecraft's ClickType: kinds of slot clicks; no real game behind it.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
