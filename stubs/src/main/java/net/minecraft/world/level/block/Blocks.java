// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in knows, registered on first use, and their block tags; no real game behind it.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS).dropsLike(DIRT)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F).sound(SoundType.GRASS).dropsLike(DIRT)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRAVEL).dropsLike(DIRT)));
    /**
     * Water is a plain block in this stub, not Minecraft's liquid block, so it has no fluid state
     * and does not flow.
     */
    public static final Block WATER = register("water", new Block(Properties.of().replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS).noLootTable()));
    public static final Block POPPY = register("poppy", new Block(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2F).sound(SoundType.GRASS).noLootTable()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    public static final Block WHEAT = register("wheat", new CropBlock(crop()));
    public static final Block CARROTS = register("carrots", new CropBlock(crop()) {
        @Override protected ItemLike getBaseSeedId() { return Items.CARROT; }
    });
    public static final Block POTATOES = register("potatoes", new CropBlock(crop()) {
        @Override protected ItemLike getBaseSeedId() { return Items.POTATO; }
    });
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD)));
    /**
     * Block tags are a fixed map here, unlike Minecraft, where tags are loaded from data packs; a
     * block in none of these sets has no tag.
     */
    private static final Map<TagKey<Block>, Set<Block>> TAGS = Map.of(
            BlockTags.LOGS, Set.of(OAK_LOG),
            BlockTags.FLOWERS, Set.of(POPPY),
            BlockTags.REPLACEABLE, Set.of(AIR, WATER, SHORT_GRASS),
            BlockTags.MINEABLE_WITH_AXE, Set.of(OAK_LOG, OAK_PLANKS, CHEST),
            BlockTags.MINEABLE_WITH_HOE, Set.of(OAK_LEAVES));

    public static boolean hasTag(Block block, TagKey<Block> tag) { return TAGS.getOrDefault(tag, Set.of()).contains(block); }

    private static Properties crop() { return Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP); }

    private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
}
