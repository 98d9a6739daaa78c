package net.valreren.companion.task;

import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * What the player can order a companion to do.
 * <p>
 * {@link #NONE} means the companion has no task.
 */
public enum CompanionTask {
    /**
     * byId and toByte use the ordinal, so declaration order is part of the stored and sent format.
     * Add new constants at the end.
     */
    NONE("none", false, false),
    DEFEND_BASE("defend_base", true, true),
    GATHER_WOOD("gather_wood", false, false),
    GATHER_FOOD("gather_food", false, false),
    PLANT_CROPS("plant_crops", true, false),
    HARVEST_CROPS("harvest_crops", true, true),
    COLLECT_ITEMS("collect_items", false, false),
    DEPOSIT_ITEMS("deposit_items", true, false);

    /**
     * Cached because values() makes a new array on each call.
     */
    private static final CompanionTask[] VALUES = values();

    private final String id;
    private final boolean anchored;
    private final boolean standing;

    CompanionTask(String id, boolean anchored, boolean standing) {
        this.id = id;
        this.anchored = anchored;
        this.standing = standing;
    }

    public String id() {
        return id;
    }

    /** Whether the task happens at one remembered place, rather than wherever its work turns up. */
    public boolean isAnchored() {
        return anchored;
    }

    /** Whether the companion stops and stays put, rather than walking off to wherever the work is. */
    public boolean isStanding() {
        return standing;
    }

    public boolean isIdle() {
        return this == NONE;
    }

    /** {@code gui.companion.order.gather_wood}, the task's display name. */
    public String translationKey() {
        return "gui.companion.order." + id;
    }

    /** {@code gui.companion.order.gather_wood.desc}, the task's description. */
    public String descriptionKey() {
        return "gui.companion.order." + id + ".desc";
    }

    public Component displayName() {
        return Component.translatable(translationKey());
    }

    /** Out-of-range ids fall back to {@link #NONE}. */
    public static CompanionTask byId(int id) {
        // Negative or too-large ids, e.g. from a newer save, become NONE instead of throwing.
        return id >= 0 && id < VALUES.length ? VALUES[id] : NONE;
    }

    /** Unknown names fall back to {@link #NONE}. */
    public static CompanionTask byName(String name) {
        String normalised = name.toLowerCase(Locale.ROOT);
        for (CompanionTask task : VALUES) {
            if (task.id.equals(normalised)) {
                return task;
            }
        }
        return NONE;
    }

    /**
     * The tasks that can be given as orders; {@link #NONE} is not one of them.
     */
    public static CompanionTask[] orders() {
        // A new array on each call, so callers may change it. It keeps declaration order without
        // NONE.
        return new CompanionTask[] {
                DEFEND_BASE, GATHER_WOOD, GATHER_FOOD, PLANT_CROPS, HARVEST_CROPS, COLLECT_ITEMS, DEPOSIT_ITEMS
        };
    }

    public byte toByte() {
        // A byte holds ordinals up to 127, far above the eight constants defined.
        return (byte) ordinal();
    }
}
