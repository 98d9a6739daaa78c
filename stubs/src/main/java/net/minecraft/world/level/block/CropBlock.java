// Stand-in for Minecraft's CropBlock: a crop with an age 0-7 that stands and grows on farmland; no real game behind it.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, MAX_AGE);

    public CropBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    protected ItemLike getBaseSeedId() { return Items.WHEAT_SEEDS; }
    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return level.getBlockState(pos.below()).getBlock() instanceof FarmBlock; }

    /**
     * Growth here is a fixed one-in-four chance per random tick, ignoring the light and farmland
     * moisture that Minecraft's crops depend on.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!isMaxAge(state) && random.nextInt(4) == 0) level.setBlock(pos, getStateForAge(getAge(state) + 1), UPDATE_CLIENTS);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, RandomSource random) {
        Item seed = getBaseSeedId().asItem();
        List<ItemStack> drops = new ArrayList<>();
        int seeds = 1;
        if (isMaxAge(state)) {
            for (int i = 0; i < 3; i++) if (random.nextFloat() < 0.5714286F) seeds++;
            if (seed == Items.WHEAT_SEEDS) drops.add(new ItemStack(Items.WHEAT));
        }
        drops.add(new ItemStack(seed, seeds));
        return drops;
    }
}
