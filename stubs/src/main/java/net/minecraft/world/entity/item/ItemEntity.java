// Stand-in for Minecraft's ItemEntity: an item stack lying in the world, with age and pick-up delay; players touching it pick it up.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setItem(stack);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    public void tick() {
        super.tick();
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        // Items have no motion, gravity or merging here, so they stay where they spawned.
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        age++;
        // No age value gives an item an unlimited life here.
        if (!level().isClientSide() && age >= lifespan) discard();
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0) return;
        ItemStack stack = getItem();
        // Unlike Minecraft, this gives no pick-up animation or statistic. The item is removed only
        // when the whole stack fits into the inventory.
        if (player.getInventory().add(stack) && stack.isEmpty()) discard();
    }

    @Override public boolean isAttackable() { return false; }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = tag.contains("Item", 10) ? ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        if (item.isEmpty()) discard();
    }
}
