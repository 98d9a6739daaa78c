// Stand-in for Minecraft's Item: an item kind with its default data components and use hooks; no real game behind it.
package net.minecraft.world.item;

import java.util.*;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;

    public Item(Properties properties) {
        components = properties.components.build();
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    public DataComponentMap components() { return components; }
    protected String getOrCreateDescriptionId() { return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"); }
    public String getDescriptionId() { return getOrCreateDescriptionId(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getName(ItemStack stack) { return getDescription(); }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /**
     * Passes for every item here, food included; the game starts eating when the item has a food
     * component and the player can eat.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) { }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }
    /**
     * Always false, where the game shows a glint on enchanted stacks; the two methods below
     * likewise ignore any tool component.
     */
    public boolean isFoil(ItemStack stack) { return false; }
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        @Nullable HolderLookup.Provider registries();
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);

        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }
        public Properties stacksTo(int maxStackSize) { return component(DataComponents.MAX_STACK_SIZE, maxStackSize); }
        public Properties durability(int maxDamage) { return component(DataComponents.MAX_DAMAGE, maxDamage).stacksTo(1).component(DataComponents.DAMAGE, 0); }
        /**
         * Both ignore their argument and set no fire-resistant or rarity component, unlike the
         * game.
         */
        public Properties fireResistant() { return this; }
        public Properties rarity(Rarity rarity) { return this; }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }
    }
}
