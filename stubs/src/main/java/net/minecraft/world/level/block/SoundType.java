// Stand-in for Minecraft's SoundType: the sound a block makes when placed; no real game behind it.
package net.minecraft.world.level.block;

import net.minecraft.sounds.*;

public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_PLACE);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_PLACE);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_PLACE);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_PLACE);
    public static final SoundType CROP = new SoundType(SoundEvents.CROP_PLANTED);
    public static final SoundType DEEPSLATE_BRICKS = STONE;
    private final SoundEvent placeSound;

    public SoundType(SoundEvent placeSound) { this.placeSound = placeSound; }

    public SoundEvent getPlaceSound() { return placeSound; }
}
