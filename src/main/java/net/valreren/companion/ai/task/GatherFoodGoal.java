/*
 * Each tick, while the companion's task is still GATHER_FOOD, nearby items are picked up, and the
 * task ends when FOOD_TARGET is reached or storage is full. Otherwise loose food within
 * LOOT_RADIUS of the companion comes first: the companion walks to the nearest drop. Only when no
 * such drop exists is an eligible animal in the work area chosen and set as the companion's
 * target; the kill itself is left to the companion's own targeting. Its food is then found by
 * nearestDrop on later ticks. Drop ids that time out are kept until start() clears them.
 */
package net.valreren.companion.ai.task;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;

/**
 * Hunts animals in the work area and collects the food they drop.
 *
 * <p>Babies, named animals and tamed animals are left alone.
 */
public class GatherFoodGoal extends TaskGoal {
    /** Animals the companion will hunt. */
    private static final Set<EntityType<?>> PREY = Set.of(
            EntityType.COW, EntityType.MOOSHROOM, EntityType.PIG, EntityType.SHEEP,
            EntityType.CHICKEN, EntityType.RABBIT, EntityType.HOGLIN);

    /**
     * Used only for walking to drops; this goal does not move toward prey.
     */
    private static final double HUNT_SPEED = 1.1;
    /**
     * The loot box is centered on the companion, not the work center, so drops up to 12 blocks
     * beyond the work area can still be chased.
     */
    private static final double LOOT_RADIUS = 12.0;

    /**
     * Only drops are recorded; prey is never excluded this way.
     */
    private final Set<Integer> unreachableDrops = new HashSet<>();

    public GatherFoodGoal(CompanionEntity companion) {
        super(companion, CompanionTask.GATHER_FOOD);
    }

    @Override
    protected boolean hasWork() {
        // Always reports work; tick() ends the task through finishTask.
        return true;
    }

    @Override
    public void start() {
        super.start();
        unreachableDrops.clear();
    }

    @Override
    public void tick() {
        // Returns before any pickup, so nothing happens once the task has changed.
        if (companion.getTask() != task()) {
            return;
        }
        // Pickup runs before both finish checks.
        collectNearbyDrops(2.5);

        // FOOD_TARGET is read on every tick and compared with >=, so overshooting still finishes.
        if (companion.getTaskProgress() >= CompanionConfig.FOOD_TARGET.get()) {
            companion.finishTask(CompanionDialogue.ORDER_DONE, CompanionTask.GATHER_FOOD.displayName(), companion.getTaskProgress());
            return;
        }
        if (!CompanionInventory.hasFreeSlot(companion)) {
            companion.finishTask(CompanionDialogue.INVENTORY_FULL);
            return;
        }

        // Prefer loose food over hunting: only hunt when there's nothing to collect.
        ItemEntity drop = nearestDrop();
        if (drop != null) {
            approach(drop.blockPosition(), HUNT_SPEED);
            if (approachTimedOut()) {
                // Skip drops we cannot reach so they don't block hunting.
                unreachableDrops.add(drop.getId());
                // Resets the approach after skipping, so the next drop starts a fresh approach.
                resetApproach();
            }
            return;
        }

        Animal prey = nearestPrey();
        if (prey == null) {
            // Progress above zero reports done; otherwise nothing found.
            companion.finishTask(companion.getTaskProgress() > 0 ? CompanionDialogue.ORDER_DONE
                    : CompanionDialogue.ORDER_NOTHING_FOUND, CompanionTask.GATHER_FOOD.displayName(), companion.getTaskProgress());
            return;
        }

        // Only pick the target here; once it dies, nearestDrop() finds what it dropped.
        companion.setTarget(prey);
        // Called on every tick that prey is chosen, not only when an animal dies.
        companion.markTaskProgress();
    }

    /**
     * Only food stacks count; other loose items are ignored here.
     */
    private @Nullable ItemEntity nearestDrop() {
        List<ItemEntity> drops = companion.level().getEntitiesOfClass(ItemEntity.class,
                new AABB(companion.blockPosition()).inflate(LOOT_RADIUS),
                item -> item.isAlive()
                        && !item.hasPickUpDelay()
                        && !unreachableDrops.contains(item.getId())
                        && CompanionInventory.isFood(item.getItem()));
        return closestTo(drops, companion.position());
    }

    private @Nullable Animal nearestPrey() {
        int radius = workRadius();
        // The line-of-sight check hides prey behind walls, so if only such animals remain the task
        // finishes.
        List<Animal> animals = companion.level().getEntitiesOfClass(Animal.class,
                new AABB(workCenter()).inflate(radius),
                animal -> PREY.contains(animal.getType())
                        && animal.isAlive()
                        && !animal.isBaby()
                        && !animal.hasCustomName()
                        && !(animal instanceof TamableAnimal tamable && tamable.isTame())
                        && companion.hasLineOfSight(animal));
        return closestTo(animals, companion.position());
    }

    @Nullable
    private static <T extends Entity> T closestTo(List<T> candidates, Vec3 origin) {
        T best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T candidate : candidates) {
            double distance = candidate.position().distanceToSqr(origin);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}
