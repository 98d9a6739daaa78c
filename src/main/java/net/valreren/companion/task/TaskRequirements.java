package net.valreren.companion.task;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.util.CompanionInventory;

/**
 * What an order demands before the companion will accept it, and what the chat asks for.
 * <p>
 * Stateless: each order is checked against the backpack at the time it is given.
 */
public final class TaskRequirements {
    private TaskRequirements() {
    }

    /**
     * Everything {@code task} needs that the backpack does not currently hold.
     *
     * @return empty when the order can be taken; otherwise one fragment per requirement.
     */
    public static List<Component> missingFor(CompanionEntity companion, CompanionTask task) {
        List<Component> missing = new ArrayList<>();
        // Only PLANT_CROPS has requirements; every other task always gets an empty list.
        if (task == CompanionTask.PLANT_CROPS) {
            // The config is read on each call, so a change applies to the next order given.
            int seeds = CompanionConfig.SEEDS_REQUIRED.get();
            int carried = CompanionInventory.count(companion, CompanionInventory::isSeed);
            if (carried < seeds) {
                // The fragment names the shortfall, not the full amount: 16 required with 10
                // carried asks for 6 more.
                missing.add(Component.translatable("message.companion.need.seeds", seeds - carried));
            }
            if (!CompanionInventory.has(companion, CompanionInventory::isUsableHoe)) {
                missing.add(Component.translatable("message.companion.need.hoe"));
            }
        }
        return missing;
    }

    /** Joins the missing requirements with commas. */
    public static Component describe(List<Component> missing) {
        return ComponentUtils.formatList(missing, Component.literal(", "));
    }

    /** True when gathering wood without an axe in the backpack. */
    public static boolean wantsBetterTool(CompanionEntity companion, CompanionTask task) {
        // Advice only; it never causes an order to be refused.
        return task == CompanionTask.GATHER_WOOD && !CompanionInventory.has(companion, CompanionInventory::isAxe);
    }
}
