// Stand-in for Minecraft's Tier: a tool material's durability and digging speed; no real game behind it.
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getSpeed();
}
