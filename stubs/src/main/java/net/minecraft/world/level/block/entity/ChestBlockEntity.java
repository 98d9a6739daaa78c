// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots as a Container, saved with the block entity; no real game behind it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Passes every Container call to a 27-slot SimpleContainer, saved under the Items key.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    @Override public int getContainerSize() { return items.getContainerSize(); }
    @Override public boolean isEmpty() { return items.isEmpty(); }
    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return items.removeItem(slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return items.removeItemNoUpdate(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
    @Override public void clearContent() { items.clearContent(); }
    /**
     * Checks only distance, 8 blocks from the centre; Minecraft also fails once this chest is no
     * longer the block entity at its position.
     */
    @Override public boolean stillValid(Player player) { return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0; }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { tag.put("Items", items.createTag(registries)); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { items.fromTag(tag.getList("Items", Tag.TAG_COMPOUND), registries); }
}
