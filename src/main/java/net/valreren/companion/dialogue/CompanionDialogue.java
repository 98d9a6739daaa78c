package net.valreren.companion.dialogue;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.valreren.companion.config.CompanionConfig;

/**
 * The conversation situations a companion can speak about.
 *
 * <p>Each situation owns a small pool of language keys
 * ({@code dialogue.companion.<situation>.1}, {@code .2}, ...); calling
 * {@link #pick} selects one at random and formats it with whatever context the
 * line needs.  Whether dialogue is turned on is reported by {@link #enabled()}.
 */
public enum CompanionDialogue {

    // ---- conversation ----
    GREETING("greeting", 4),

    // ---- order acknowledgements ----
    ORDER_ACCEPTED("order_accepted", 5),
    ORDER_REFUSED("order_refused", 3),
    ORDER_DONE("order_done", 4),
    ORDER_CANCELLED("order_cancelled", 3),
    ORDER_NOTHING_FOUND("order_nothing_found", 3),
    ORDER_GAVE_UP("order_gave_up", 3),

    // ---- observations ----
    FOUND_TOOL("found_tool", 3),
    TREE_FELLED("tree_felled", 3),
    FARM_READY("farm_ready", 3),
    ENEMY_SPOTTED("enemy_spotted", 4),
    AREA_CLEAR("area_clear", 3),
    INVENTORY_FULL("inventory_full", 3),
    LOW_HEALTH("low_health", 3),
    THANKS_FOOD("thanks_food", 3),
    COMPASS_PING("compass_ping", 3),
    PEARL_CALLED("pearl_called", 3),

    // ---- ambient ----
    IDLE("idle", 6),
    FOLLOWING("following", 3),
    STAYING("staying", 3);

    private final String id;
    private final int variants;

    /**
     * variants must be at least 1 because nextInt needs a positive bound. It must also match the
     * language file: a missing key shows as the raw key.
     */
    CompanionDialogue(String id, int variants) {
        this.id = id;
        this.variants = variants;
    }

    public String id() {
        return id;
    }

    /** A randomly selected variant of this line, formatted with {@code args}. */
    public Component pick(RandomSource random, Object... args) {
        // The result is in the range 1..variants inclusive. For example, IDLE with 6 picks from
        // idle.1 to idle.6.
        int variant = 1 + random.nextInt(variants);
        return Component.translatable("dialogue.companion." + id + "." + variant, args);
    }

    /** Wraps a spoken line so chat makes clear who is talking. */
    public static Component format(Component speaker, Component line) {
        // The speaker is copied before styling so the caller's component is not changed. The name
        // is aqua and the rest of the line is gray.
        return Component.translatable("dialogue.companion.format",
                speaker.copy().withStyle(ChatFormatting.AQUA), line)
                .withStyle(ChatFormatting.GRAY);
    }

    public static boolean enabled() {
        return CompanionConfig.ENABLE_DIALOGUE.get();
    }
}
