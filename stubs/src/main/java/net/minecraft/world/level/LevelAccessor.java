// Stand-in for Minecraft's LevelAccessor: a level that blocks can read and change (Level implements it).
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
