package net.valreren.companion.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.config.CompanionConfig;

/**
 * Parses the {@code item*amount} entries used by the revival-offering and healing-food config lists.
 */
public final class ItemAmounts {

    private ItemAmounts() {
    }

    /** An item and how many of it are needed or eaten at a time. */
    public record ItemAmount(Item item, int amount) {

        public ItemStack toStack() {
            return new ItemStack(item, amount);
        }
    }

    /** Whether an entry has the {@code id*amount} shape with a positive amount; does not look up the item. */
    public static boolean isValidEntry(String entry) {
        // "minecraft:bread*4" passes. "*4", "minecraft:bread*", "minecraft:bread*0" and an amount
        // too large for an int all fail. Keep these checks in step with parse.
        int split = entry.lastIndexOf('*');
        if (split <= 0 || split == entry.length() - 1) {
            return false;
        }
        try {
            return Integer.parseInt(entry.substring(split + 1)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The revival offerings, already resolved to items. */
    public static List<ItemAmount> revivalOfferings() {
        // Nothing is cached. Each call re-reads the config and logs every unreadable entry again.
        return parseAll(CompanionConfig.REVIVAL_OFFERINGS.get(), "revival offering");
    }

    /** The healing table, already resolved. */
    public static List<ItemAmount> healingFoods() {
        return parseAll(CompanionConfig.HEALING_FOODS.get(), "healing food");
    }

    /** The healing this item provides, or empty if the table does not cover it. */
    public static Optional<ItemAmount> healingFor(Item item) {
        for (ItemAmount food : healingFoods()) {
            // If an item is listed twice, the first entry wins.
            if (food.item() == item) {
                return Optional.of(food);
            }
        }
        return Optional.empty();
    }

    private static List<ItemAmount> parseAll(List<? extends String> entries, String what) {
        List<ItemAmount> parsed = new ArrayList<>(entries.size());
        for (String entry : entries) {
            parse(entry).ifPresentOrElse(parsed::add, () ->
                    CompanionMod.LOGGER.warn("[Companion] Ignoring unreadable {}: {}", what, entry));
        }
        return parsed;
    }

    /**
     * Parses {@code minecraft:bread*4}.
     *
     * The amount is split off the end rather than the start: the last asterisk separates
     * them, and no resource id contains one anyway.
     */
    public static Optional<ItemAmount> parse(String entry) {
        int split = entry.lastIndexOf('*');
        if (split <= 0 || split == entry.length() - 1) {
            return Optional.empty();
        }
        int amount;
        try {
            amount = Integer.parseInt(entry.substring(split + 1));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
        // Zero and negative amounts are rejected, so every parsed amount is at least 1.
        if (amount <= 0) {
            return Optional.empty();
        }

        // Item lookup falls back to air for unknown ids, so the key is checked first. tryParse
        // returns null for a malformed id.
        ResourceLocation id = ResourceLocation.tryParse(entry.substring(0, split));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            return Optional.empty();
        }
        return Optional.of(new ItemAmount(BuiltInRegistries.ITEM.get(id), amount));
    }
}
