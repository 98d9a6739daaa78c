// Stand-in for Minecraft's BlockBehaviour: a block's properties and its overridable behaviour; no real game behind it.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final SoundType soundType;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.soundType = properties.soundType;
    }

    public Properties properties() { return properties; }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { }
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { }
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    /**
     * Drops come from the block's item, or the dropsLike block's item, unlike Minecraft, which
     * reads them from loot tables.
     */
    protected List<ItemStack> getDrops(BlockState state, RandomSource random) {
        Item item = (properties.dropsLike != null ? properties.dropsLike : (Block) this).asItem();
        return properties.noLootTable || item == Items.AIR ? List.of() : List.of(new ItemStack(item));
    }

    public static class Properties {
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean noLootTable;
        @Nullable Block dropsLike;

        public static Properties of() { return new Properties(); }
        /**
         * The map colour is ignored in this stub, unlike Minecraft, which stores it on the
         * properties.
         */
        public Properties mapColor(MapColor mapColor) { return this; }
        /**
         * Explosion resistance is dropped here; Minecraft keeps it as a separate value.
         */
        public Properties strength(float destroyTime, float explosionResistance) { return strength(destroyTime); }
        public Properties instabreak() { return strength(0.0F); }
        public Properties strength(float destroyTime) { this.destroyTime = destroyTime; return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
        /**
         * Light emission is ignored in this stub, so no block gives off light.
         */
        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { return this; }
        public Properties randomTicks() { isRandomlyTicking = true; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties dropsLike(Block block) { dropsLike = block; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties liquid() { liquid = true; return this; }
    }
}
