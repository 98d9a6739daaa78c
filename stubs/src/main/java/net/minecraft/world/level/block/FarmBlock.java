// Stand-in for Minecraft's FarmBlock: farmland, made by a hoe, which crops need; drops dirt; no real game behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class FarmBlock extends Block {
    public FarmBlock(Properties properties) { super(properties); }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return !level.getBlockState(pos.above()).isSolid(); }
}
