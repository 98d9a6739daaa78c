// Stand-in for Minecraft's HoeItem: tills grass and dirt into farmland (coarse and rooted dirt into dirt); no real game behind it.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_HOE, properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        Block tilled = state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.DIRT_PATH) ? Blocks.FARMLAND
                : state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT) ? Blocks.DIRT : null;
        // Here rooted dirt also needs air above and a face other than down, and drops nothing; the
        // game tills it anyway and drops hanging roots.
        if (tilled == null || context.getClickedFace() == Direction.DOWN || !level.getBlockState(pos.above()).isAir()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            level.setBlock(pos, tilled.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(),
                    context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
