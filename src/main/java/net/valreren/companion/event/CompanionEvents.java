package net.valreren.companion.event;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.util.SafePosition;

/**
 * Gameplay event handlers on the game event bus.
 */
@EventBusSubscriber(modid = "companion")
public final class CompanionEvents {
    private CompanionEvents() {
    }

    /**
     * Gives a player the starting Companion Egg the first time they join, if enabled in
     * the config. The egg is dropped at their feet when the inventory is full.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side login events are ignored; the egg and its received flag are handled only on
        // the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!CompanionConfig.GIVE_EGG_ON_FIRST_JOIN.get() || CompanionOwnership.hasReceivedEgg(player)) {
            return;
        }
        ItemStack egg = new ItemStack(ModItems.COMPANION_EGG.get());
        // When add returns false, whatever part of the stack it did not place is dropped at the
        // player's feet instead.
        if (!player.getInventory().add(egg)) {
            player.drop(egg, false);
        }
        // The flag is set even when the egg was dropped, so a full inventory never leads to a
        // second egg on the next login.
        CompanionOwnership.markEggReceived(player);
        CompanionMod.LOGGER.info("[Companion] Gave the starting Companion Egg to {}",
                player.getGameProfile().getName());
    }

    /**
     * Companions collect the drops of mobs they kill. Whatever fits goes into the
     * companion's backpack; drops left over mean its bags are full.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getSource().getEntity() instanceof CompanionEntity companion)) {
            return;
        }
        // Each drop is offered to the companion. Drops taken in full leave the list and never
        // spawn; partly taken ones keep only the leftover count.
        event.getDrops().removeIf(drop -> {
            ItemStack leftover = companion.collect(drop.getItem());
            if (leftover.isEmpty()) {
                return true;
            }
            drop.setItem(leftover);
            return false;
        });
        // Complaint only about stuff that actually hit the ground.
        if (!event.getDrops().isEmpty()) {
            companion.say(CompanionDialogue.INVENTORY_FULL);
        }
    }

    /**
     * Brings following companions along when their owner changes dimension, if enabled in
     * the config. Companions in other modes are left where they stand.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!CompanionConfig.FOLLOW_THROUGH_DIMENSIONS.get()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player) || player.getServer() == null) {
            return;
        }
        ServerLevel origin = player.getServer().getLevel(event.getFrom());
        ServerLevel destination = player.serverLevel();
        // A null origin means the source level is no longer loaded; the same level means there is
        // nothing to move.
        if (origin == null || origin == destination) {
            return;
        }
        // The list is copied first because changeDimension removes each companion from the origin
        // level while the loop is still running.
        for (CompanionEntity companion : List.copyOf(CompanionLookup.inLevel(origin, player.getUUID()))) {
            // Only following companions come along.
            if (companion.getBehaviorMode() != BehaviorMode.FOLLOW || companion.isWorking()) {
                continue;
            }
            travelWith(companion, destination, player);
        }
    }

    /** Moves one following companion into the destination dimension beside its owner. */
    private static void travelWith(CompanionEntity companion, ServerLevel destination, ServerPlayer player) {
        // When no suitable spot is found, the companion lands on the owner's exact position.
        Vec3 position = SafePosition.findNear(destination, player.blockPosition(), 4, 3,
                        companion.getBoundingBox(), player, destination.getRandom())
                .orElseGet(player::position);
        // The companion arrives with no velocity and level pitch, facing the same way as the
        // owner.
        Entity moved = companion.changeDimension(new DimensionTransition(
                destination, position, Vec3.ZERO, player.getYRot(), 0.0F, DimensionTransition.DO_NOTHING));
        // changeDimension hands back the entity now living in the destination, or null when the
        // move failed; only a companion that arrived is marked.
        if (moved instanceof CompanionEntity travelled) {
            travelled.markTeleported();
            CompanionMod.LOGGER.debug("[Companion] {} followed its owner into {}",
                    travelled.getCompanionId(), destination.dimension().location());
        }
    }
}
