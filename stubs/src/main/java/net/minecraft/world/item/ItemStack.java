// Stand-in for Minecraft's ItemStack: an item, a count and data components, with codecs; no real game behind it.
package net.minecraft.world.item;

import java.util.*;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));
    private static final Codec<Item> ITEM_NON_AIR_CODEC = BuiltInRegistries.ITEM.byNameCodec().flatXmap(ItemStack::nonAir, ItemStack::nonAir);
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            DataComponents.intRange(1, 99).fieldOf("count").orElse(1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(s -> s.components.asPatch())
    ).apply(i, (item, count, patch) -> new ItemStack(item, count, PatchedDataComponentMap.fromPatch(item.components(), patch))));
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
            boolean emptyMap = ops.getMap(input).result().map(m -> m.entries().findAny().isEmpty()).orElse(false);
            return emptyMap ? DataResult.success(Pair.of(EMPTY, ops.empty())) : CODEC.decode(ops, input);
        }

        public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
            return stack.isEmpty() ? DataResult.success(ops.createMap(Stream.empty())) : CODEC.encode(stack, ops, prefix);
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
        if (stack.isEmpty()) return;
        ByteBufCodecs.VAR_INT.encode(buf, BuiltInRegistries.ITEM.getId(stack.getItem()));
        DataComponentPatch.STREAM_CODEC.encode(buf, stack.components.asPatch());
    }, buf -> {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.byId(ByteBufCodecs.VAR_INT.decode(buf));
        return new ItemStack(item, count, PatchedDataComponentMap.fromPatch(item.components(), DataComponentPatch.STREAM_CODEC.decode(buf)));
    });
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC.map(ItemStack::nonEmpty, ItemStack::nonEmpty);

    @Nullable private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components())); }

    private ItemStack(@Nullable Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private static DataResult<Item> nonAir(Item item) {
        return item == Items.AIR ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item);
    }

    private static ItemStack nonEmpty(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }
    public boolean is(Item item) { return getItem() == item; }
    public boolean is(TagKey<Item> tag) { return Items.hasTag(getItem(), tag); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
    @Override public DataComponentMap getComponents() { return isEmpty() ? DataComponentMap.EMPTY : components; }
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) { return components.set(type, value); }
    @Nullable public <T> T remove(DataComponentType<? extends T> type) { return components.remove(type); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || getDamageValue() == 0); }
    /**
     * Ignores the unbreakable component, which in the game makes a stack undamageable.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    public int getDamageValue() { return Math.max(0, Math.min(getMaxDamage(), getOrDefault(DataComponents.DAMAGE, 0))); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(getMaxDamage(), damage))); }
    /**
     * A custom name component is not consulted here, unlike the game, where it takes priority over
     * the item's name.
     */
    public Component getHoverName() { return getItem().getName(this); }
    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }
    @Override public String toString() { return getCount() + " " + getItem(); }

    /**
     * The game also counts down the stack's pickup pop animation time here; this stub keeps no
     * such time.
     */
    public void inventoryTick(Level level, Entity entity, int slotId, boolean isSelected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slotId, isSelected);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) copy.setCount(count);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }

    /**
     * No enchantment can lower the damage and nothing is told of the break, unlike the game, which
     * applies Unbreaking and notifies the entity whose item broke.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (entity.level().isClientSide() || !isDamageableItem() || amount <= 0) return;
        if (entity instanceof Player player && player.getAbilities().instabuild) return;
        setDamageValue(getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage()) shrink(1);
    }

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), this).getOrThrow();
    }

    /**
     * Invalid data gives an empty Optional without any message, whereas the game logs the error.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag).result();
    }
}
