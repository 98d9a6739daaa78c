// Stand-in for Minecraft's DifficultyInstance: the local difficulty a spawn is finalized with; nothing reads it here.
package net.minecraft.world;

public class DifficultyInstance {
}
