// Stand-in for Minecraft's InteractionHand: main or off hand; no real game behind it.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
