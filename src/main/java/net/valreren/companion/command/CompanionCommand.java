/*
 * Registers the operator-only /companion command tree and sends each subcommand to a private
 * handler that returns 1 on success and 0 otherwise. Most handlers find the owner's loaded
 * companion through CompanionLookup, act on it or on the stored ownership state in
 * CompanionOwnership, and report back through the command source. spawn, kill and reset take an
 * optional owner argument and otherwise act on the executing player. follow, stay, order and debug
 * act only on the executing player. Config values are read each time a command runs, so a config
 * change shows up without registering the commands again.
 */
package net.valreren.companion.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.PlayerCompanionState;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.entity.CompanionSpawner;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.task.CompanionOrders;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.ItemAmounts;

/**
 * {@code /companion} -- operator and debug tooling around the companion system.
 *
 * <p>The command tree is built inside {@link #register}.
 */
@EventBusSubscriber(modid = "companion")
public final class CompanionCommand {

    /** Permission level required for every subcommand. */
    private static final int PERMISSION_LEVEL = 2;

    /**
     * Holds only static members and is never instantiated.
     */
    private CompanionCommand() {}

    /**
     * The class-level subscriber annotation lets the event bus call this. It builds the whole tree
     * and hands it to the event's dispatcher.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The permission check sits on the root node, so it also gates every subcommand attached
        // below it.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("companion")
                .requires(source -> source.hasPermission(PERMISSION_LEVEL));

        // The bare form resolves the executor with getPlayerOrException, which throws when a
        // non-player source runs it. Such a source has to name an owner instead.
        root.then(Commands.literal("spawn")
                .executes(ctx -> spawn(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("owner", EntityArgument.player())
                        .executes(ctx -> spawn(ctx.getSource(), EntityArgument.getPlayer(ctx, "owner")))));

        root.then(Commands.literal("kill")
                .executes(ctx -> kill(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("owner", EntityArgument.player())
                        .executes(ctx -> kill(ctx.getSource(), EntityArgument.getPlayer(ctx, "owner")))));

        root.then(Commands.literal("follow")
                .executes(ctx -> setMode(ctx.getSource(), BehaviorMode.FOLLOW)));

        root.then(Commands.literal("stay")
                .executes(ctx -> setMode(ctx.getSource(), BehaviorMode.STAY)));

        LiteralArgumentBuilder<CommandSourceStack> order = Commands.literal("order");
        // Adds one literal for each task that orders() returns, named by its id. A new order kind
        // therefore gets a subcommand with no change here.
        for (CompanionTask kind : CompanionTask.orders()) {
            // Each loop iteration has its own effectively final kind, which the lambda captures.
            order.then(Commands.literal(kind.id())
                    .executes(ctx -> order(ctx.getSource(), kind)));
        }
        // cancel goes through the same handler and passes NONE as the task.
        order.then(Commands.literal("cancel")
                .executes(ctx -> order(ctx.getSource(), CompanionTask.NONE)));
        root.then(order);

        root.then(Commands.literal("reset")
                .executes(ctx -> reset(ctx.getSource(), ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("owner", EntityArgument.player())
                        .executes(ctx -> reset(ctx.getSource(), EntityArgument.getPlayer(ctx, "owner")))));

        root.then(Commands.literal("debug")
                .executes(ctx -> debug(ctx.getSource(), ctx.getSource().getPlayerOrException())));

        event.getDispatcher().register(root);
    }

    private static int spawn(CommandSourceStack source, ServerPlayer owner) {
        // Returns 0 silently, with no failure message, if the owner's level is not a ServerLevel.
        if (!(owner.level() instanceof ServerLevel level)) return 0;
        // The name comes from the owner's profile name. For owner Alex it is "Alex's companion".
        Optional<CompanionEntity> spawned = CompanionSpawner.spawnNew(
                level, owner, owner.getGameProfile().getName() + "'s companion", CompanionSkin.DEFAULT);
        // Ownership is recorded only when a companion was actually spawned. An empty result gives
        // 0 and sends no message.
        spawned.ifPresent(companion -> {
            CompanionOwnership.onCompanionCreated(owner, companion.getCompanionId());
            // Passing true also broadcasts the message to other operators.
            source.sendSuccess(
                    () -> Component.literal("Spawned a companion for " + owner.getGameProfile().getName()), true);
        });
        return spawned.isPresent() ? 1 : 0;
    }

    private static int kill(CommandSourceStack source, ServerPlayer owner) {
        Optional<CompanionEntity> companion = CompanionLookup.of(owner);
        if (companion.isEmpty()) {
            source.sendFailure(Component.literal("That player has no loaded companion."));
            return 0;
        }
        // hurt() runs the normal death handling, which discard() would skip.
        companion.get().hurt(companion.get().damageSources().genericKill(), Float.MAX_VALUE);
        source.sendSuccess(() -> Component.literal("Killed the companion."), true);
        return 1;
    }

    /**
     * Throws CommandSyntaxException for a non-player source, and Brigadier reports that as a
     * command error.
     */
    private static int setMode(CommandSourceStack source, BehaviorMode mode) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Optional<CompanionEntity> companion = CompanionLookup.of(player);
        if (companion.isEmpty()) {
            source.sendFailure(Component.literal("You have no loaded companion."));
            return 0;
        }
        companion.get().setBehaviorMode(mode);
        // Passing false keeps this message to the executor only.
        source.sendSuccess(() -> Component.literal("Behaviour set to " + mode.id() + "."), false);
        return 1;
    }

    private static int order(CommandSourceStack source, CompanionTask kind)
            throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        Optional<CompanionEntity> companion = CompanionLookup.of(player);
        if (companion.isEmpty()) {
            source.sendFailure(Component.literal("You have no loaded companion."));
            return 0;
        }
        // CompanionOrders.give decides whether the order is accepted. A refusal is still sent as a
        // success message, and only the return value shows it failed.
        boolean accepted = CompanionOrders.give(player, companion.get(), kind);
        source.sendSuccess(() -> Component.literal(
                accepted ? "Ordered: " + kind.id() : "The companion refused: " + kind.id()), false);
        return accepted ? 1 : 0;
    }

    private static int reset(CommandSourceStack source, ServerPlayer owner) {
        // Removes any loaded companion entity and then overwrites the stored state with EMPTY. The
        // stored state is overwritten even when no entity was loaded, and the command always
        // returns 1.
        CompanionLookup.of(owner).ifPresent(Entity::discard);
        CompanionOwnership.set(owner, PlayerCompanionState.EMPTY);
        source.sendSuccess(
                () -> Component.literal("Reset the companion state of " + owner.getGameProfile().getName()), true);
        return 1;
    }

    private static int debug(CommandSourceStack source, ServerPlayer player) {
        PlayerCompanionState state = CompanionOwnership.get(player);
        // Builds a list joined with ", ". For one living companion a and one dead companion b it
        // gives "a (alive), b (dead)". With no companions, reduce yields empty and the text is
        // "none".
        String companions = state.companions().stream()
                .map(c -> c.id() + (c.alive() ? " (alive)" : " (dead)"))
                .reduce((a, b) -> a + ", " + b)
                .orElse("none");

        // Slots used is the owned count over the configured maximum, for example "1/1".
        source.sendSuccess(() -> Component.literal(
                "received egg: " + state.receivedEgg()
                        + ", slots used: " + state.owned() + "/"
                        + CompanionConfig.MAX_COMPANIONS_PER_PLAYER.get()
                        + ", companions: " + companions), false);

        // A loaded companion produces three status messages. Otherwise a single "no companion
        // entity loaded" line is sent.
        CompanionLookup.of(player).ifPresentOrElse(companion -> {
            // Health is rounded on both sides, so 17.5 of 20.0 shows as 18/20.
            source.sendSuccess(() -> Component.literal(
                    "loaded at " + companion.blockPosition()
                            + " in " + companion.level().dimension().location()
                            + ", mode " + companion.getBehaviorMode().id()
                            + ", skin " + companion.getSkin().serialize()
                            + ", health " + Math.round(companion.getHealth()) + "/" + Math.round(companion.getMaxHealth())), false);
            source.sendSuccess(() -> Component.literal(
                    "order " + companion.getTask().id()
                            + ", progress " + companion.getTaskProgress()
                            + ", work site " + companion.getTaskAnchor()
                            + ", anchored to " + companion.getAnchorPosition()), false);
            // These values are read into locals so the message lambda captures fixed numbers. The
            // line shows the companion's attack damage next to the player's own attack damage.
            double damage = companion.getAttributeValue(Attributes.ATTACK_DAMAGE);
            double playerDamage = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
            source.sendSuccess(() -> Component.literal(
                    "attack damage " + damage + " (you: " + playerDamage + ")"
                            + ", weapon " + companion.getMainHandItem().getItem()
                            + ", armour " + companion.getArmorValue()
                            + ", reach " + CompanionConfig.ATTACK_REACH.get()
                            + ", swing every " + CompanionConfig.ATTACK_INTERVAL_TICKS.get() + "t"), false);
        }, () -> source.sendSuccess(() -> Component.literal("no companion entity loaded"), false));

        // Lists each configured revival offering as count and item, such as "3x" followed by the
        // item. It shows "none" when the list is empty.
        String offerings = ItemAmounts.revivalOfferings().stream()
                .map(offering -> offering.amount() + "x " + offering.item())
                .reduce((a, b) -> a + ", " + b)
                .orElse("none");
        source.sendSuccess(() -> Component.literal("revival cost: " + offerings), false);
        // Returns 1 even when the player has no stored companions and none loaded.
        return 1;
    }
}
