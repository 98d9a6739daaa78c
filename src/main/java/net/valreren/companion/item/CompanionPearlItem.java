/*
 * Calls the player's companion to them when used on the server. The steps are: find the companion,
 * show a portal-particle burst where it stands, cancel its orders, teleport it with
 * CompanionTeleport, then show a second burst at the arrival point, play the teleport sound and
 * have it speak. The cooldown from CompanionConfig is applied only after a successful teleport. On
 * the client, use returns sidedSuccess and does nothing else.
 */
package net.valreren.companion.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.task.CompanionOrders;
import net.valreren.companion.util.CompanionTeleport;

/**
 * Calls the companion to the player's side: its current orders are cancelled
 * and it is teleported to the player. The cooldown comes from the config.
 */
public class CompanionPearlItem extends Item {

    public CompanionPearlItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }

        // When there is no companion, the use fails with an action-bar message and no cooldown is
        // set.
        Optional<CompanionEntity> found = CompanionLookup.of(serverPlayer);
        if (found.isEmpty()) {
            serverPlayer.displayClientMessage(Component.translatable("message.companion.pearl.none"), true);
            return InteractionResultHolder.fail(stack);
        }
        CompanionEntity companion = found.get();

        // The departure burst goes to the companion's own level, so it appears where the companion
        // stood even when that is another dimension.
        spark(companion.level(), companion.getX(), companion.getY() + 1.0, companion.getZ());
        // Orders are cancelled before the teleport is attempted, so they stay cancelled even if
        // the teleport fails.
        CompanionOrders.cancel(companion);

        // Everything after this uses the returned entity rather than the original reference; a
        // null return means the teleport failed.
        CompanionEntity arrived = CompanionTeleport.toPlayer(companion, serverPlayer);
        if (arrived == null) {
            // On failure the departure particles have already been sent, and no cooldown is
            // applied.
            serverPlayer.displayClientMessage(Component.translatable("message.companion.pearl.failed"), true);
            return InteractionResultHolder.fail(stack);
        }

        spark(arrived.level(), arrived.getX(), arrived.getY() + 1.0, arrived.getZ());
        // A null player argument plays the sound to every nearby player, including the one using
        // the pearl.
        level.playSound(null, serverPlayer.blockPosition(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);
        arrived.say(CompanionDialogue.PEARL_CALLED);

        // The config value is read on each successful use, so a changed setting applies from the
        // next call onward.
        player.getCooldowns().addCooldown(this, CompanionConfig.PEARL_COOLDOWN_TICKS.get());
        return InteractionResultHolder.success(stack);
    }

    /**
     * Particles are sent only through a ServerLevel: 40 portal particles spread 0.4, 0.6 and 0.4
     * blocks on x, y and z, with speed 0.4. On any other level type nothing is shown.
     */
    private static void spark(Level level, double x, double y, double z) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.PORTAL, x, y, z, 40, 0.4, 0.6, 0.4, 0.4);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.companion.companion_pearl.desc")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("item.companion.companion_pearl.desc2")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
