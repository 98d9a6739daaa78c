// Stand-in for Minecraft's GroundPathNavigation: navigation of walking mobs, with their door settings.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The door flags are only stored here; Minecraft passes them to the node evaluator.
 */
public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
}
