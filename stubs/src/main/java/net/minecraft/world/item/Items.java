// Stand-in for Minecraft's Items: the vanilla items the stand-in knows, registered on first use, and their item tags; no real game behind it.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.*;

public class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item POPPY = block(Blocks.POPPY);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_SAPLING = block(Blocks.OAK_SAPLING);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new ItemNameBlockItem(Blocks.WHEAT, new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    public static final Item CARROT = register("carrot", new ItemNameBlockItem(Blocks.CARROTS, food(3, 0.6F)));
    public static final Item POTATO = register("potato", new ItemNameBlockItem(Blocks.POTATOES, food(1, 0.3F)));
    public static final Item BAKED_POTATO = register("baked_potato", new Item(food(5, 0.6F)));
    public static final Item BEETROOT = register("beetroot", new Item(food(1, 0.6F)));
    public static final Item BREAD = register("bread", new Item(food(5, 0.6F)));
    public static final Item APPLE = register("apple", new Item(food(4, 0.3F)));
    /**
     * Only nutrition, saturation and always-edible are set; the game's golden apple also gives
     * regeneration and absorption when eaten.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties()
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build())));
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item(food(6, 1.2F)));
    public static final Item BEEF = register("beef", new Item(food(3, 0.3F)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(food(8, 0.8F)));
    public static final Item PORKCHOP = register("porkchop", new Item(food(3, 0.3F)));
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item(food(8, 0.8F)));
    /**
     * The game's raw chicken may also give a hunger effect when eaten; this one gives none.
     */
    public static final Item CHICKEN = register("chicken", new Item(food(2, 0.3F)));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", new Item(food(6, 0.6F)));
    public static final Item MUTTON = register("mutton", new Item(food(2, 0.3F)));
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item(food(6, 0.8F)));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item BUCKET = register("bucket", new BucketItem(Blocks.AIR, new Item.Properties().stacksTo(16)));
    /**
     * Leaves nothing behind when used in crafting, unlike the game's water bucket, whose crafting
     * remainder is the empty bucket.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Blocks.WATER, new Item.Properties().stacksTo(1)));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(ArmorItem.Type.HELMET, 2, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(ArmorItem.Type.CHESTPLATE, 6, new Item.Properties()));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new ArmorItem(ArmorItem.Type.LEGGINGS, 5, new Item.Properties()));
    public static final Item IRON_BOOTS = register("iron_boots", new ArmorItem(ArmorItem.Type.BOOTS, 2, new Item.Properties()));
    /**
     * These axes, like the hoes below, carry no attack damage or attack speed attributes, unlike
     * the game's tools.
     */
    public static final Item WOODEN_AXE = register("wooden_axe", new AxeItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_AXE = register("stone_axe", new AxeItem(Tiers.STONE, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, new Item.Properties()));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item WOODEN_HOE = register("wooden_hoe", new HoeItem(Tiers.WOOD, new Item.Properties()));
    public static final Item STONE_HOE = register("stone_hoe", new HoeItem(Tiers.STONE, new Item.Properties()));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(Tiers.IRON, new Item.Properties()));
    public static final Item DIAMOND_HOE = register("diamond_hoe", new HoeItem(Tiers.DIAMOND, new Item.Properties()));
    /**
     * Fixed sets, so any other tag gives false; the game loads tags from data packs, and its axe
     * and hoe tags also list golden and netherite tools.
     */
    private static final Map<TagKey<Item>, Set<Item>> TAGS = Map.of(
            ItemTags.AXES, Set.of(WOODEN_AXE, STONE_AXE, IRON_AXE, DIAMOND_AXE),
            ItemTags.HOES, Set.of(WOODEN_HOE, STONE_HOE, IRON_HOE, DIAMOND_HOE));

    public static boolean hasTag(Item item, TagKey<Item> tag) { return TAGS.getOrDefault(tag, Set.of()).contains(item); }

    private static Item.Properties food(int nutrition, float saturationModifier) {
        return new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build());
    }

    private static Item block(Block block) { return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties())); }
    private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
