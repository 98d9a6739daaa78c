/*
 * Each tick, nearby items are picked up first and the task ends if storage has no free slot.
 * Otherwise one target item is followed until it is no longer alive, then the nearest eligible
 * item in the work box replaces it. A target whose approach times out has its id recorded, and it
 * stays skipped until start() clears the set. When no target is left, progress above zero picks
 * the done message over nothing found.
 */
package net.valreren.companion.ai.task;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Sweeps the work area for loose items, walking to each one in turn until nothing reachable is
 * left or the inventory is full. Picking up itself is done by {@link #collectNearbyDrops}.
 */
public class CollectItemsGoal extends TaskGoal {
    private static final double WALK_SPEED = 1.1;

    /**
     * Only approach timeouts add ids here, so an item stays excluded for the rest of this run even
     * if it later becomes reachable.
     */
    private final Set<Integer> unreachable = new HashSet<>(); // itemEntity ids we cannot pathfind to
    private @Nullable ItemEntity targetItem;

    public CollectItemsGoal(CompanionEntity companion) {
        super(companion, CompanionTask.COLLECT_ITEMS);
    }

    @Override
    protected boolean hasWork() {
        // The goal always reports work; tick() ends the task itself through finishTask.
        return true;
    }

    @Override
    public void start() {
        super.start();
        unreachable.clear();
        targetItem = null;
    }

    @Override
    public void tick() {
        // Pickup runs before the free-slot check, so items within 3.0 blocks are still taken on
        // the tick the inventory fills.
        collectNearbyDrops(3.0);

        if (!CompanionInventory.hasFreeSlot(companion)) {
            companion.finishTask(CompanionDialogue.INVENTORY_FULL);
            return;
        }

        // resetApproach runs on every re-pick, including when nearestLooseItem returns null.
        if (targetItem == null || !targetItem.isAlive()) {
            targetItem = nearestLooseItem();
            resetApproach();
        }

        if (targetItem == null) {
            // Nothing left on the ground.
            companion.finishTask(companion.getTaskProgress() > 0 ? CompanionDialogue.ORDER_DONE
                    : CompanionDialogue.ORDER_NOTHING_FOUND, CompanionTask.COLLECT_ITEMS.displayName(), companion.getTaskProgress());
            return;
        }

        approach(targetItem.blockPosition(), WALK_SPEED);
        if (approachTimedOut()) {
            // Clearing the target makes the next tick choose the nearest item other than this id.
            unreachable.add(targetItem.getId());
            targetItem = null;
        }
    }

    /**
     * Distance is measured from the companion, not the work center. Items at squared distances 9
     * and 4 give the second; on a tie the earlier one is kept because the comparison is strict.
     */
    private @Nullable ItemEntity nearestLooseItem() {
        List<ItemEntity> loose = companion.level().getEntitiesOfClass(ItemEntity.class,
                new AABB(workCenter()).inflate(workRadius()),
                item -> item.isAlive()
                        && !item.hasPickUpDelay()
                        && !item.getItem().isEmpty()
                        && !unreachable.contains(item.getId()));

        ItemEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ItemEntity item : loose) {
            double distance = companion.distanceToSqr(item);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }
}
