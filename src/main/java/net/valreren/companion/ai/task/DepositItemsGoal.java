package net.valreren.companion.ai.task;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Walks to a nearby container and moves the companion's stored items into it, one stack per tick.
 * Kit items stay with the companion.
 */
public class DepositItemsGoal extends TaskGoal {
    private static final double WALK_SPEED = 1.0;
    private static final int CHEST_SEARCH_RADIUS = 10;
    private static final int CHEST_SEARCH_HEIGHT = 4;

    private @Nullable BlockPos chest;
    private boolean opened;

    public DepositItemsGoal(CompanionEntity companion) {
        super(companion, CompanionTask.DEPOSIT_ITEMS);
    }

    @Override
    protected boolean hasWork() {
        return true;
    }

    @Override
    public void start() {
        super.start();
        chest = null;
        opened = false;
    }

    @Override
    public void stop() {
        closeChest();
        super.stop();
    }

    /** A chest given up on, gone or out of reach, is closed before it is forgotten. */
    @Override
    protected void giveUpOn(BlockPos pos) {
        closeChest();
        super.giveUpOn(pos);
    }

    @Override
    public void tick() {
        if (chest == null) {
            // The search uses the work center, up to 10 blocks across and 4 blocks up or down.
            chest = findNearest(workCenter(), CHEST_SEARCH_RADIUS, CHEST_SEARCH_HEIGHT, this::isContainer);
            if (chest == null) {
                companion.finishTask(CompanionDialogue.ORDER_NOTHING_FOUND);
                return;
            }
        }

        Container container = containerAt(chest);
        // A null result means the chunk is unloaded or the block is no longer a container. That
        // position is given up and a new search runs next tick.
        if (container == null) {
            // giveUpOn is overridden here, so the close sound plays before the position is
            // dropped.
            giveUpOn(chest);
            chest = null;
            return;
        }

        if (!inReach(chest)) {
            approach(chest, WALK_SPEED);
            if (approachTimedOut()) {
                giveUpOn(chest);
                chest = null;
            }
            return;
        }

        // Navigation is stopped so the companion does not keep walking while it stores items.
        companion.getNavigation().stop();
        faceBlock(chest);
        // The open sound plays once per chest. The opened flag guards it until closeChest runs.
        openChest();

        if (!depositOne(container)) {
            // Either empty, or the chest is full. Retrying the same full chest would be a loop.
            companion.finishTask(CompanionDialogue.ORDER_DONE, CompanionTask.DEPOSIT_ITEMS.displayName(),
                    companion.getTaskProgress());
        }
    }

    /** @return {@code true} if an item was moved; {@code false} when nothing is left or the container accepted nothing. */
    private boolean depositOne(Container container) {
        SimpleContainer storage = companion.getStorage();
        // Only the first movable stack is moved each tick, and kit items are never deposited.
        for (int slot = 0; slot < storage.getContainerSize(); slot++) {
            ItemStack stack = storage.getItem(slot);
            if (stack.isEmpty() || CompanionInventory.isKit(stack)) {
                continue;
            }

            int before = stack.getCount();
            // A copy is passed in, so the stored stack changes only through setItem with the
            // leftover. Example: 64 stored, 40 accepted, so the slot keeps 24 and progress rises
            // by 40.
            ItemStack leftover = insert(container, stack.copy());
            if (leftover.getCount() == before) {
                continue; // Chest accepted none of this stack; a later one may still merge.
            }

            storage.setItem(slot, leftover);
            companion.addTaskProgress(before - leftover.getCount());
            return true;
        }
        return false;
    }

    /** Merge then place, returning whatever did not fit. */
    private static ItemStack insert(Container container, ItemStack stack) {
        for (int slot = 0; slot < container.getContainerSize() && !stack.isEmpty(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                // Room is capped by both the container limit and the item's own stack size. For
                // example, 60 of a 64-stack leaves 4.
                int room = Math.min(container.getMaxStackSize(), existing.getMaxStackSize()) - existing.getCount();
                int moved = Math.min(room, stack.getCount());
                if (moved > 0) {
                    existing.grow(moved);
                    stack.shrink(moved);
                    container.setChanged();
                }
            }
        }
        // Empty slots are filled only after merging, so partial stacks fill up before new slots
        // are used.
        for (int slot = 0; slot < container.getContainerSize() && !stack.isEmpty(); slot++) {
            if (container.getItem(slot).isEmpty() && container.canPlaceItem(slot, stack)) {
                // A single empty slot takes at most the container's max stack size, and
                // canPlaceItem can refuse it per slot.
                int moved = Math.min(container.getMaxStackSize(), stack.getCount());
                container.setItem(slot, stack.split(moved));
                container.setChanged();
            }
        }
        return stack;
    }

    // ---- Containers ---------------------------------------------------------------------------

    private boolean isContainer(BlockState state) {
        // Container check needs the block entity; hasBlockEntity is a cheap pre-filter that avoids
        // instantiating block entities for every block in the search volume.
        return state.hasBlockEntity();
    }

    private @Nullable Container containerAt(BlockPos pos) {
        // Never instantiate a block entity to answer "is this a chest" from an unloaded chunk.
        Level level = companion.level();
        if (!level.isLoaded(pos)) {
            return null;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity instanceof Container container ? container : null;
    }

    private void openChest() {
        if (!opened && chest != null) {
            opened = true;
            companion.level().playSound(null, chest, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 0.6F, 1.0F);
        }
    }

    private void closeChest() {
        // Does nothing if the chest was never opened, so stop() and giveUpOn never play a close
        // sound on their own.
        if (opened && chest != null) {
            opened = false;
            companion.level().playSound(null, chest, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 0.6F, 1.0F);
        }
    }
}
