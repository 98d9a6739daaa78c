// Stand-in for Minecraft's SaplingBlock: a sapling that stands on dirt, grass or farmland (it does not grow here); no real game behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SaplingBlock extends Block {
    public SaplingBlock(Properties properties) { super(properties); }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT) || below.is(Blocks.COARSE_DIRT) || below.is(Blocks.ROOTED_DIRT)
                || below.getBlock() instanceof FarmBlock;
    }
}
