// Stand-in for Minecraft's BucketItem: a bucket and what it holds (using it by hand is not simulated); no real game behind it.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item {
    private final Block content;

    public BucketItem(Block content, Properties properties) {
        super(properties);
        this.content = content;
    }

    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hitResult) {
        if (content == Blocks.AIR || !level.getBlockState(pos).canBeReplaced()) return false;
        level.setBlock(pos, content.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        return true;
    }
}
