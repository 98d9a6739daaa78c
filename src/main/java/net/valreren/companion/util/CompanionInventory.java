package net.valreren.companion.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.valreren.companion.entity.CompanionEntity;

/**
 * Helpers for working with a companion's carried items.
 *
 * The companion owns the real {@link SimpleContainer storage}; this class answers
 * what it carries, how much of a thing it has, and which tool it should hold.
 */
public final class CompanionInventory {

    private CompanionInventory() {
    }

    // -- classifiers ----------------------------------------------------------

    public static boolean isAxe(ItemStack stack) {
        // Matches by tag or by class, so an axe that appears in only one of the two still counts.
        // Hoes below work the same way.
        return !stack.isEmpty() && (stack.is(ItemTags.AXES) || stack.getItem() instanceof AxeItem);
    }

    public static boolean isHoe(ItemStack stack) {
        return !stack.isEmpty() && (stack.is(ItemTags.HOES) || stack.getItem() instanceof HoeItem);
    }

    /** A hoe with more than a single use left. */
    public static boolean isUsableHoe(ItemStack stack) {
        return isHoe(stack) && !isNearlyBroken(stack);
    }

    /** So low on durability that one more use would break it. */
    public static boolean isNearlyBroken(ItemStack stack) {
        // Remaining uses are max damage minus damage taken. With max 59 and damage 58, one use
        // remains, so this is true. Items that cannot take damage are never nearly broken.
        return stack.isDamageableItem()
                && stack.getMaxDamage() - stack.getDamageValue() <= 1;
    }

    /** A block item that places a crop or stem block. */
    public static boolean isSeed(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BlockItem block
                && (block.getBlock() instanceof CropBlock || block.getBlock() instanceof StemBlock);
    }

    /** Anything with a food component. */
    public static boolean isFood(ItemStack stack) {
        return !stack.isEmpty() && stack.get(DataComponents.FOOD) != null;
    }

    /** A full water bucket. */
    public static boolean isWaterBucket(ItemStack stack) {
        return stack.is(Items.WATER_BUCKET);
    }

    /**
     * Something that actually does a job: food, seeds, tiered tools, armour,
     * shields and buckets.
     */
    public static boolean isKit(ItemStack stack) {
        return isFood(stack)
                || isSeed(stack)
                || stack.getItem() instanceof TieredItem    // swords, axes, hoes, pickaxes, shovels
                || stack.getItem() instanceof ArmorItem
                || stack.getItem() instanceof ShieldItem
                || stack.getItem() instanceof BucketItem;
    }

    // -- queries --------------------------------------------------------------

    /** Everything the companion is carrying, hands first. */
    public static List<ItemStack> carried(CompanionEntity companion) {
        SimpleContainer storage = companion.getStorage();
        // Order is main hand, then offhand, then storage slots in order, so find and takeOne
        // prefer held items. Callers shrink these stacks in place, so they must be the live
        // stacks, not copies.
        List<ItemStack> items = new ArrayList<>(storage.getContainerSize() + 2);
        items.add(companion.getMainHandItem());
        items.add(companion.getOffhandItem());
        for (int i = 0; i < storage.getContainerSize(); i++) {
            items.add(storage.getItem(i));
        }
        return items;
    }

    /** Total count of every stack matching the predicate. */
    public static int count(CompanionEntity companion, Predicate<ItemStack> matches) {
        int total = 0;
        for (ItemStack stack : carried(companion)) {
            // Empty stacks are skipped before the predicate runs, so predicates never see an empty
            // stack. has and find follow the same rule.
            if (!stack.isEmpty() && matches.test(stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    public static boolean has(CompanionEntity companion, Predicate<ItemStack> matches) {
        for (ItemStack stack : carried(companion)) {
            if (!stack.isEmpty() && matches.test(stack)) {
                return true;
            }
        }
        return false;
    }

    /** The first matching stack, or {@link ItemStack#EMPTY}. */
    public static ItemStack find(CompanionEntity companion, Predicate<ItemStack> matches) {
        for (ItemStack stack : carried(companion)) {
            if (!stack.isEmpty() && matches.test(stack)) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    // -- taking ---------------------------------------------------------------

    /**
     * Removes a single matching item and returns it.
     *
     * The found stack shrinks by one; the returned stack is a copy holding that
     * single item.
     */
    public static ItemStack takeOne(CompanionEntity companion, Predicate<ItemStack> matches) {
        ItemStack found = find(companion, matches);
        if (found.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Copy before shrinking. Shrinking a single-item stack first would leave it empty, and the
        // copy would then hold nothing.
        ItemStack taken = found.copyWithCount(1);
        found.shrink(1);
        // Clean up a hand that is now empty so "is this empty" checks elsewhere stay simple.
        clearEmptyHands(companion);
        return taken;
    }

    /**
     * Replaces a hand stack that reached zero with ItemStack.EMPTY. Storage slots are left as they
     * are.
     */
    private static void clearEmptyHands(CompanionEntity companion) {
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            if (companion.getItemBySlot(slot).isEmpty()) {
                companion.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    // -- storing --------------------------------------------------------------

    public static boolean hasSpace(CompanionEntity companion, ItemStack stack) {
        return companion.getStorage().canAddItem(stack);
    }

    /** Whether storage has at least one empty slot. */
    public static boolean hasFreeSlot(CompanionEntity companion) {
        SimpleContainer storage = companion.getStorage();
        for (int i = 0; i < storage.getContainerSize(); i++) {
            if (storage.getItem(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Merges {@code stack} into storage, returning whatever did not fit. */
    public static ItemStack store(CompanionEntity companion, ItemStack stack) {
        // An empty input returns the shared empty stack, so callers see nothing left over and
        // storage is untouched.
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        return companion.getStorage().addItem(stack);
    }

    /**
     * Merges a stack into storage, dropping anything left over at the companion's
     * feet so nothing is lost when storage is full.
     */
    public static void storeOrDrop(CompanionEntity companion, ItemStack stack) {
        ItemStack leftover = store(companion, stack);
        if (!leftover.isEmpty()) {
            companion.spawnAtLocation(leftover);
        }
    }

    // -- planting & tool use --------------------------------------------------

    /**
     * Takes one item matching {@code take}, then stores {@code give}.
     *
     * Nothing is stored if no matching item is carried. If the return does not fit,
     * it is dropped rather than lost.
     */
    public static void replaceOne(CompanionEntity companion, Predicate<ItemStack> take, ItemStack give) {
        ItemStack found = find(companion, take);
        if (found.isEmpty()) {
            return;
        }
        // The item is removed before give is stored, so a slot emptied here can take the returned
        // item.
        found.shrink(1);
        storeOrDrop(companion, give);
    }

    /**
     * Moves the best-scoring tool matching {@code matches} into the main hand, putting
     * whatever was held into storage, or into the offhand if the tool came from there.
     * Returns false if no stored tool scores higher than the one in hand.
     */
    public static boolean equipBest(CompanionEntity companion, Predicate<ItemStack> matches, ToDoubleFunction<ItemStack> score) {
        ItemStack inHand = companion.getMainHandItem();
        // A held item that does not match scores negative infinity, so any matching candidate
        // replaces it.
        double bestScore = matches.test(inHand) ? score.applyAsDouble(inHand) : Double.NEGATIVE_INFINITY;
        // Index -1 stands for the offhand and -2 for nothing better found. Storage slots are 0 and
        // up.
        int bestSlot = -2;

        SimpleContainer storage = companion.getStorage();
        for (int i = -1; i < storage.getContainerSize(); i++) {
            ItemStack candidate = i < 0 ? companion.getOffhandItem() : storage.getItem(i);
            if (!candidate.isEmpty() && matches.test(candidate)) {
                double candidateScore = score.applyAsDouble(candidate);
                // Strictly greater, so on a tie the held tool stays, and otherwise the earliest
                // slot wins. Example: hand 2, offhand 3, slot 5 scoring 4 gives slot 5.
                if (candidateScore > bestScore) {
                    bestScore = candidateScore;
                    bestSlot = i;
                }
            }
        }

        if (bestSlot < -1) {
            return false; // the hand already holds the best one, or we hold none at all
        }

        // The tool must be read before its slot is overwritten with the held item below.
        ItemStack tool = bestSlot < 0 ? companion.getOffhandItem() : storage.getItem(bestSlot);
        if (bestSlot < 0) {
            companion.setItemSlot(EquipmentSlot.OFFHAND, inHand.copy());
        } else {
            storage.setItem(bestSlot, inHand.copy());
        }
        // Copies keep the hand and the former slot from sharing one stack object. An empty held
        // item just leaves that slot empty.
        companion.setItemSlot(EquipmentSlot.MAINHAND, tool.copy());
        return true;
    }

    /** Wears down whatever the companion is holding by one use. */
    public static void damageHeldTool(CompanionEntity companion) {
        ItemStack held = companion.getMainHandItem();
        if (!held.isEmpty() && held.isDamageableItem()) {
            // When durability runs out, the stack breaks and shrinks to empty.
            held.hurtAndBreak(1, companion, EquipmentSlot.MAINHAND);
        }
    }
}
