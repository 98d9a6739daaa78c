package net.valreren.companion.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.valreren.companion.util.ItemAmounts;

/**
 * All tunable gameplay parameters of the companion system.
 *
 * <p>Values are grouped by the system that consumes them.
 */
public final class CompanionConfig {

    /**
     * Assigned only at the end of the static block; every value above must be defined before
     * build() is called.
     */
    public static final ModConfigSpec SPEC;

    // ------------------------------------------------------------------
    // Following and movement
    // ------------------------------------------------------------------

    /** Distance (blocks) to the owner at which the companion starts walking over to them. */
    public static final ModConfigSpec.DoubleValue FOLLOW_START_DISTANCE;

    /** Distance (blocks) to the owner at which the companion considers itself close enough. */
    public static final ModConfigSpec.DoubleValue FOLLOW_STOP_DISTANCE;

    /** Beyond this distance the companion actively pathfinds to the owner instead of wandering. */
    public static final ModConfigSpec.DoubleValue MAX_FOLLOW_DISTANCE;

    /** Distance (blocks) beyond which a lagging companion is allowed to teleport to its owner. */
    public static final ModConfigSpec.DoubleValue TELEPORT_DISTANCE;

    /** Minimum ticks between two companion teleports. */
    public static final ModConfigSpec.IntValue TELEPORT_COOLDOWN_TICKS;

    /** Radius around the stay position in which a STAY companion may roam. */
    public static final ModConfigSpec.DoubleValue STAY_RADIUS;

    // ------------------------------------------------------------------
    // Combat
    // ------------------------------------------------------------------

    /** Whether the companion automatically retaliates against whatever attacks its owner. */
    public static final ModConfigSpec.BooleanValue ENABLE_AUTO_DEFENSE;

    /** Radius (blocks) in which the companion looks for threats to its owner. */
    public static final ModConfigSpec.DoubleValue DEFENSE_RADIUS;

    /** Base health of the companion (before armour). */
    public static final ModConfigSpec.DoubleValue BASE_HEALTH;

    /** Base attack damage of the companion (weapons add on top). */
    public static final ModConfigSpec.DoubleValue BASE_ATTACK_DAMAGE;

    /**
     * How far past its own hitbox the companion can land a melee hit, in blocks.
     *
     * <p>Ordinary mobs only reach about 0.83 blocks -- far short of a player and short enough
     * that the companion whiffs constantly. The default gives it a player-like reach.
     */
    public static final ModConfigSpec.DoubleValue ATTACK_REACH;

    /**
     * Ticks between melee swings.
     *
     * <p>Ordinary mobs swing every 20 ticks; a player with a sword swings roughly every 12.
     */
    public static final ModConfigSpec.IntValue ATTACK_INTERVAL_TICKS;

    // ------------------------------------------------------------------
    // Ownership and progression
    // ------------------------------------------------------------------

    /** How many living companions a single player may own at once. */
    public static final ModConfigSpec.IntValue MAX_COMPANIONS_PER_PLAYER;

    /** Whether every player receives one Companion Egg on their first world join. */
    public static final ModConfigSpec.BooleanValue GIVE_EGG_ON_FIRST_JOIN;

    /** Whether a following companion travels with its owner across dimensions. */
    public static final ModConfigSpec.BooleanValue FOLLOW_THROUGH_DIMENSIONS;

    // ------------------------------------------------------------------
    // Work
    // ------------------------------------------------------------------

    /** How far around the indicated spot the companion looks for work, in blocks. */
    public static final ModConfigSpec.IntValue WORK_RADIUS;

    /** How far the companion can reach to break or place blocks. A player reaches ~4.5. */
    public static final ModConfigSpec.DoubleValue WORK_REACH;

    /** Ticks without any progress before a job is abandoned as impossible. */
    public static final ModConfigSpec.IntValue TASK_TIMEOUT_TICKS;

    /** Logs to harvest before a lumberjack order counts as complete. */
    public static final ModConfigSpec.IntValue WOOD_TARGET;

    /** Pieces of food to bring back before a hunting order counts as complete. */
    public static final ModConfigSpec.IntValue FOOD_TARGET;

    /** Side length of a farmer's field, in blocks. Odd sizes leave a centre square for water. */
    public static final ModConfigSpec.IntValue FARM_SIZE;

    /** Seeds the companion must be carrying to sow a field. */
    public static final ModConfigSpec.IntValue SEEDS_REQUIRED;

    // ------------------------------------------------------------------
    // Character
    // ------------------------------------------------------------------

    /** Whether the companion talks to its owner in chat at all. */
    public static final ModConfigSpec.BooleanValue ENABLE_DIALOGUE;

    /** Roughly how many ticks between two idle remarks. */
    public static final ModConfigSpec.IntValue AMBIENT_DIALOGUE_TICKS;

    // ------------------------------------------------------------------
    // Pearl
    // ------------------------------------------------------------------

    /** Cooldown of the Companion Pearl after pulling the companion in, in ticks. */
    public static final ModConfigSpec.IntValue PEARL_COOLDOWN_TICKS;

    // ------------------------------------------------------------------
    // Feeding and revival
    // ------------------------------------------------------------------

    /**
     * Which items the companion accepts as food, and how much health each one restores.
     *
     * <p>Format per entry: {@code "<namespace>:<item path>*<half hearts>"}, e.g.
     * {@code "minecraft:bread*4"}. Right clicking the companion with any of these while it is
     * hurt consumes one and heals for the given amount.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> HEALING_FOODS;

    /**
     * What the Companion Altar consumes to revive a dead companion.
     *
     * <p>Format per entry: {@code "<namespace>:<item path>*<amount>"}, e.g.
     * {@code "minecraft:diamond*3"}.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> REVIVAL_OFFERINGS;

    /** How long the revival ritual takes once every offering has been placed, in ticks. */
    public static final ModConfigSpec.IntValue REVIVAL_RITUAL_TICKS;

    private CompanionConfig() {}

    static {
        // Each push opens a named table in the config file and is matched by a pop before the next
        // section starts. The key strings are what stored files hold, so renaming a key brings
        // that setting back to its default.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("How the companion moves around its owner.")
                .push("movement");

        // Keep this above FOLLOW_STOP_DISTANCE; the two ranges overlap and nothing here enforces
        // the order. With the defaults the companion sets off at 5 blocks and stops at 3, leaving
        // a 2-block band where it neither starts nor stops.
        FOLLOW_START_DISTANCE = builder
                .comment("Distance (blocks) at which the companion starts walking back to its owner.")
                .defineInRange("followStartDistance", 5.0D, 2.0D, 32.0D);

        FOLLOW_STOP_DISTANCE = builder
                .comment("Distance (blocks) at which the companion considers itself close enough and stops.")
                .defineInRange("followStopDistance", 3.0D, 1.0D, 16.0D);

        // The default 12 lies between the start distance of 5 and the teleport distance of 24.
        MAX_FOLLOW_DISTANCE = builder
                .comment("Beyond this distance the companion actively pathfinds towards the owner instead of wandering.")
                .defineInRange("maxFollowDistance", 12.0D, 4.0D, 64.0D);

        // The default 24 is twice MAX_FOLLOW_DISTANCE's 12, leaving a band in which the companion
        // pathfinds before a teleport is allowed.
        TELEPORT_DISTANCE = builder
                .comment("Distance (blocks) beyond which the companion is allowed to teleport to its owner.")
                .defineInRange("teleportDistance", 24.0D, 8.0D, 128.0D);

        // 100 ticks is 5 seconds; the range runs from 1 second to 5 minutes.
        TELEPORT_COOLDOWN_TICKS = builder
                .comment("Minimum amount of ticks between two teleports. Keeps the teleport discreet.")
                .defineInRange("teleportCooldownTicks", 100, 20, 6000);

        STAY_RADIUS = builder
                .comment("Radius (blocks) the companion may roam around its stay position while in STAY mode.")
                .defineInRange("stayRadius", 50.0D, 4.0D, 128.0D);

        builder.pop();

        builder.comment("Combat behaviour and base statistics.")
                .push("combat");

        ENABLE_AUTO_DEFENSE = builder
                .comment("Whether the companion automatically retaliates against whatever attacks its owner.")
                .define("enableAutoDefense", true);

        DEFENSE_RADIUS = builder
                .comment("Radius (blocks) in which the companion looks for threats against its owner.")
                .defineInRange("defenseRadius", 16.0D, 4.0D, 64.0D);

        // 20 health is ten hearts; the upper bound of 200 is a hundred.
        BASE_HEALTH = builder
                .comment("Base max health, before armour. 20 is a player without any equipment.")
                .defineInRange("baseHealth", 20.0D, 1.0D, 200.0D);

        // A minimum of 0 lets an unarmed companion deal no base damage at all.
        BASE_ATTACK_DAMAGE = builder
                .comment("Base unarmed attack damage. Weapons add their own damage on top of this.")
                .defineInRange("baseAttackDamage", 1.0D, 0.0D, 20.0D);

        // The default 1.6 is nearly twice the 0.83 reach of an ordinary mob.
        ATTACK_REACH = builder
                .comment(
                        "How far past its own hitbox the companion can land a melee hit, in blocks.",
                        "An ordinary mob only reaches about 0.83, which is far shorter than a player and",
                        "makes the companion whiff constantly. The default gives it a player-like reach.")
                .defineInRange("attackReach", 1.6D, 0.5D, 5.0D);

        // 12 ticks is 0.6 seconds at 20 ticks per second; the lower bound of 4 allows five swings
        // a second.
        ATTACK_INTERVAL_TICKS = builder
                .comment(
                        "Ticks between melee swings. Ordinary mobs use 20 (one per second); a player with",
                        "a sword swings roughly every 12.")
                .defineInRange("attackIntervalTicks", 12, 4, 60);

        builder.pop();

        builder.comment("Ownership rules.")
                .push("rules");

        // The lower bound of 1 means a player always has at least one slot; /companion debug
        // prints the used slots against this value.
        MAX_COMPANIONS_PER_PLAYER = builder
                .comment("How many living companions a single player may own at once.")
                .defineInRange("maxCompanionsPerPlayer", 1, 1, 8);

        GIVE_EGG_ON_FIRST_JOIN = builder
                .comment("Give a Companion Egg the first time a player joins a world.")
                .define("giveEggOnFirstJoin", true);

        FOLLOW_THROUGH_DIMENSIONS = builder
                .comment("Let a following companion travel with its owner across dimensions.")
                .define("followThroughDimensions", true);

        builder.pop();

        builder.comment("The jobs the companion can be ordered to do.")
                .push("tasks");

        // Whole blocks, unlike the reach values, which are fractional.
        WORK_RADIUS = builder
                .comment(
                        "How far around the spot it was pointed at the companion looks for work:",
                        "trees to fell, animals to hunt, items to pick up, mobs to keep out of a base.")
                .defineInRange("workRadius", 16, 4, 64);

        WORK_REACH = builder
                .comment("How far it can reach to break or place a block. A player reaches about 4.5.")
                .defineInRange("workReach", 4.5D, 2.0D, 8.0D);

        // 1200 ticks is one minute; the range runs from 10 seconds to 20 minutes.
        TASK_TIMEOUT_TICKS = builder
                .comment(
                        "How long a job may make no progress at all before the companion gives up on it.",
                        "Stops a companion sent to an impossible spot from standing there for ever.")
                .defineInRange("taskTimeoutTicks", 1200, 200, 24000);

        WOOD_TARGET = builder
                .comment("How many logs the companion cuts before it considers the wood job done.")
                .defineInRange("woodTarget", 64, 1, 512);

        FOOD_TARGET = builder
                .comment("How many pieces of food the companion brings back before it stops hunting.")
                .defineInRange("foodTarget", 16, 1, 256);

        // With 5 the field is 25 squares around one middle square. An even size such as 4 has four
        // middle squares rather than one.
        FARM_SIZE = builder
                .comment(
                        "The side of the little field the companion builds, in blocks.",
                        "Odd numbers work best: the middle square is where the water goes.")
                .defineInRange("farmSize", 5, 3, 15);

        SEEDS_REQUIRED = builder
                .comment("How many seeds, of any kind, the companion must be carrying to sow a field.")
                .defineInRange("seedsRequired", 10, 1, 64);

        builder.pop();

        builder.comment("What the companion says, and how often.")
                .push("dialogue");

        ENABLE_DIALOGUE = builder
                .comment("Whether the companion talks to its owner in chat at all.")
                .define("enableDialogue", true);

        // 3600 ticks is 180 seconds at 20 ticks per second.
        AMBIENT_DIALOGUE_TICKS = builder
                .comment("Roughly how many ticks between two idle remarks. 3600 is three minutes.")
                .defineInRange("ambientDialogueTicks", 3600, 200, 72000);

        builder.pop();

        builder.comment("The tools that keep track of the companion.")
                .push("items");

        // 200 ticks is 10 seconds; 0 is allowed and leaves no cooldown.
        PEARL_COOLDOWN_TICKS = builder
                .comment("Cooldown of the Companion Pearl after pulling the companion in, in ticks.")
                .defineInRange("pearlCooldownTicks", 200, 0, 6000);

        builder.pop();

        builder.comment("Feeding the companion to heal it.")
                .push("healing");

        // The validator rejects anything that is not a string ItemAmounts.isValidEntry accepts.
        // With these defaults bread restores 4 half hearts, two hearts, and a golden apple 10,
        // half of the default 20 base health. New entries start as bread*4.
        HEALING_FOODS = builder
                .comment(
                        "What the companion can be fed, and how much health each item restores.",
                        "Format: <namespace>:<path>*<half-hearts>, for example minecraft:bread*4",
                        "Right click the companion holding one of these while it is hurt.")
                .defineList("foods",
                        List.of(
                                "minecraft:bread*4",
                                "minecraft:baked_potato*3",
                                "minecraft:carrot*2",
                                "minecraft:beetroot*1",
                                "minecraft:potato*1",
                                "minecraft:golden_carrot*6",
                                "minecraft:golden_apple*10"),
                        () -> "minecraft:bread*4",
                        entry -> entry instanceof String s && ItemAmounts.isValidEntry(s));

        builder.pop();

        builder.comment("Revival ritual performed on the Companion Altar.")
                .push("revival");

        // With the defaults one revival consumes 1 golden apple, 3 diamonds and 2 ender pearls.
        // Entries pass the same validator as the healing foods, and new entries start as
        // diamond*1.
        REVIVAL_OFFERINGS = builder
                .comment(
                        "Items consumed by the altar to revive a companion.",
                        "Format: <namespace>:<path>*<count>, for example minecraft:diamond*3")
                .defineList("offerings",
                        List.of(
                                "minecraft:golden_apple*1",
                                "minecraft:diamond*3",
                                "minecraft:ender_pearl*2"),
                        () -> "minecraft:diamond*1",
                        entry -> entry instanceof String s && ItemAmounts.isValidEntry(s));

        // 100 ticks is 5 seconds; the range runs from 1 second to 1 minute.
        REVIVAL_RITUAL_TICKS = builder
                .comment("How long the ritual takes once every offering has been placed.")
                .defineInRange("ritualTicks", 100, 20, 1200);

        builder.pop();

        SPEC = builder.build();
    }
}
