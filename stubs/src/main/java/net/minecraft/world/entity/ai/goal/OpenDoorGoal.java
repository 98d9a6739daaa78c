// Stand-in for Minecraft's OpenDoorGoal: opens doors in the way; the stand-in world has no door blocks, so it never starts.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) { }
    @Override public boolean canUse() { return false; }
}
