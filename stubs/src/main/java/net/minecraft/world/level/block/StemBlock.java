// Stand-in for Minecraft's StemBlock: melon and pumpkin stems (none are registered here), on farmland; no real game behind it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class StemBlock extends Block {
    public StemBlock(Properties properties) { super(properties); }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).getBlock() instanceof FarmBlock; }
}
