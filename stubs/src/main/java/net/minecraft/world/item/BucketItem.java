// Stand-in for Minecraft's BucketItem: a bucket and what it holds (using it by hand is not simulated); no real game behind it.
package net.minecraft.world.item;

import net.minecraft.world.level.block.*;

public class BucketItem extends Item {
    private final Block content;

    public BucketItem(Block content, Properties properties) {
        super(properties);
        this.content = content;
    }
}
