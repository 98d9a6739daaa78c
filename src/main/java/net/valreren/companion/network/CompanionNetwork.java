/*
 * Registers three payloads: one server-to-client packet that opens the companion creation screen,
 * and two client-to-server packets that create or reconfigure a companion. Each server handler
 * drops packets not sent by a ServerPlayer and runs its work on the main thread through
 * enqueueWork. Because the payload comes from the client, the handlers check everything again:
 * creation rights, a held companion egg, the name and the skin, and for configuration also
 * ownership and distance through resolveOwnedCompanion. The server shows the creation screen by
 * calling openCreationScreen.
 */
package net.valreren.companion.network;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.client.ClientPayloadHandler;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionSpawner;
import net.valreren.companion.network.payload.ConfigureCompanionPayload;
import net.valreren.companion.network.payload.CreateCompanionPayload;
import net.valreren.companion.network.payload.OpenCreationScreenPayload;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.util.CompanionNames;

/** Registers payloads and handles the companion creation and configuration packets. */
@EventBusSubscriber(modid = "companion")
public final class CompanionNetwork {

    /** Squared distance within which a player may edit their companion. */
    private static final double MAX_INTERACT_DISTANCE_SQR = 64.0;

    private CompanionNetwork() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The payloads are registered under protocol version "1", which both sides compare when
        // connecting.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(OpenCreationScreenPayload.TYPE, OpenCreationScreenPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(ClientPayloadHandler::openCreationScreen));
        registrar.playToServer(CreateCompanionPayload.TYPE, CreateCompanionPayload.STREAM_CODEC,
                CompanionNetwork::handleCreateCompanion);
        registrar.playToServer(ConfigureCompanionPayload.TYPE, ConfigureCompanionPayload.STREAM_CODEC,
                CompanionNetwork::handleConfigureCompanion);
    }

    public static void openCreationScreen(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, OpenCreationScreenPayload.INSTANCE);
    }

    private static void handleCreateCompanion(CreateCompanionPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // Queued onto the server's main thread, because world and inventory changes must not run
        // on the network thread.
        context.enqueueWork(() -> {
            // The payload is client input: re-check ownership on the server.
            if (!CompanionOwnership.canCreateCompanion(player)) {
                player.displayClientMessage(
                        Component.translatable("message.companion.already_owns"), true);
                return;
            }
            // Creation needs a companion egg held in either hand.
            InteractionHand eggHand = findEggHand(player);
            if (eggHand == null) {
                // A missing egg is ignored silently, with no message to the player.
                return;
            }
            Optional<String> name = CompanionNames.validate(payload.name());
            Optional<CompanionSkin> skin = CompanionSkin.parse(payload.skin());
            // An invalid name or an invalid skin gives the same message.
            if (name.isEmpty() || skin.isEmpty()) {
                player.displayClientMessage(
                        Component.translatable("message.companion.invalid_creation"), true);
                return;
            }
            if (!(player.level() instanceof ServerLevel level)) {
                return;
            }
            // The egg is consumed and ownership is recorded only if spawnNew returns a companion;
            // an empty result leaves the player's items and ownership unchanged.
            CompanionSpawner.spawnNew(level, player, name.get(), skin.get()).ifPresent(companion -> {
                player.getItemInHand(eggHand).shrink(1);
                CompanionOwnership.onCompanionCreated(player, companion.getCompanionId());
                player.displayClientMessage(
                        Component.translatable("message.companion.created",
                                companion.getCompanionName()), true);
                companion.say(CompanionDialogue.GREETING);
            });
        });
    }

    private static void handleConfigureCompanion(ConfigureCompanionPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        context.enqueueWork(() -> {
            // Null covers an unknown id, a non-companion entity, another player's companion and a
            // companion that is too far away; all of these are dropped silently.
            CompanionEntity companion = resolveOwnedCompanion(player, payload.entityId());
            if (companion == null) {
                return;
            }
            Optional<String> name = CompanionNames.validate(payload.name());
            Optional<CompanionSkin> skin = CompanionSkin.parse(payload.skin());
            if (name.isEmpty() || skin.isEmpty()) {
                player.displayClientMessage(
                        Component.translatable("message.companion.invalid_creation"), true);
                return;
            }
            // Both values are applied only after both have passed validation, so the name never
            // changes without the skin or the skin without the name.
            companion.setCompanionName(name.get());
            companion.setSkin(skin.get());
        });
    }

    /**
     * Resolves a client-supplied entity id to a companion the player owns and is
     * close enough to be interacting with. Returns null otherwise.
     */
    public static CompanionEntity resolveOwnedCompanion(ServerPlayer player, int entityId) {
        // The id is looked up only in the player's current level, so a companion in another
        // dimension never resolves.
        if (!(player.level().getEntity(entityId) instanceof CompanionEntity companion)) {
            return null;
        }
        if (!companion.isOwnedBy(player)) {
            // Only a debug log line is written; the player gets no message.
            CompanionMod.LOGGER.debug("[Companion] {} tried to act on a companion they do not own",
                    player.getGameProfile().getName());
            return null;
        }
        // 64 is 8 blocks squared: a companion 9 blocks away gives 81, which is more than 64 and
        // rejected, while one exactly 8 blocks away is accepted.
        if (player.distanceToSqr(companion) > MAX_INTERACT_DISTANCE_SQR) {
            return null;
        }
        return companion;
    }

    private static InteractionHand findEggHand(ServerPlayer player) {
        // Hands are checked in InteractionHand.values() order, main hand first, so if both hands
        // hold an egg, the egg in the main hand is consumed.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(ModItems.COMPANION_EGG.get())) {
                return hand;
            }
        }
        return null;
    }
}
