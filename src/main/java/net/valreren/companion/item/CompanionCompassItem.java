/*
 * Keeps the player's companion's last known dimension and block position on the compass stack and
 * reports its distance and heading when the compass is used. While the compass sits in a server
 * player's inventory, inventoryTick looks the companion up about once a second and either writes
 * its position into the tracker data component or clears it. The tooltip reads that stored
 * position back through trackedPosition. Using the compass ignores the stored value and looks the
 * companion up live. On the client, use only returns sidedSuccess, and the server does the lookup
 * and sends the messages.
 */
package net.valreren.companion.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;
import net.valreren.companion.registry.ModDataComponents;

/**
 * The Companion Compass: keeps the companion's last known position on the stack
 * and, when used, reports the companion's distance and direction.
 */
public class CompanionCompassItem extends Item {

    /** Ticks between tracker refreshes while the compass sits in an inventory. */
    private static final int UPDATE_INTERVAL = 20;

    /** Cooldown in ticks after using the compass. */
    private static final int PING_COOLDOWN = 20;

    /**
     * Eight compass points in clockwise order starting at north; heading() indexes into this array
     * in 45-degree steps, so the order must stay clockwise from north.
     */
    private static final String[] HEADINGS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

    public CompanionCompassItem(Properties properties) {
        super(properties);
    }

    /**
     * Empty when inventoryTick last found no companion or has not yet run on this stack.
     */
    public static Optional<GlobalPos> trackedPosition(ItemStack stack) {
        return Optional.ofNullable(stack.get(ModDataComponents.COMPANION_TRACKER.get()));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only server-side and only for a ServerPlayer holder, so the compass is never
        // updated in other entities' inventories.
        if (level.isClientSide() || !(entity instanceof ServerPlayer player)) {
            return;
        }
        // Cheap throttle: stagger the work a little per slot, once every second.
        if ((level.getGameTime() + slot) % UPDATE_INTERVAL != 0L) {
            // With UPDATE_INTERVAL 20, slot 0 refreshes at game times 0, 20, 40 and slot 3 at 17,
            // 37, 57, so compasses in different slots update on different ticks.
            return;
        }
        Optional<CompanionEntity> found = CompanionLookup.of(player);
        if (found.isPresent()) {
            CompanionEntity companion = found.get();
            stack.set(ModDataComponents.COMPANION_TRACKER.get(),
                    GlobalPos.of(companion.level().dimension(), companion.blockPosition()));
        } else {
            // Removing the component, rather than keeping the old position, also removes the
            // position line from the tooltip.
            stack.remove(ModDataComponents.COMPANION_TRACKER.get());
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        // The cooldown is applied before the lookup, so it starts even when no companion is found.
        player.getCooldowns().addCooldown(this, PING_COOLDOWN);

        Optional<CompanionEntity> found = CompanionLookup.of(serverPlayer);
        if (found.isEmpty()) {
            // The true flag shows this on the action bar rather than in chat.
            serverPlayer.displayClientMessage(Component.translatable("message.companion.compass.none"), true);
            return InteractionResultHolder.fail(stack);
        }
        CompanionEntity companion = found.get();

        // In another dimension: report which one instead of a distance.
        if (companion.level() != level) {
            // The levels are compared by reference; if they differ, the dimension's resource
            // location, such as minecraft:the_nether, is sent instead of a distance.
            serverPlayer.displayClientMessage(Component.translatable("message.companion.compass.away",
                    companion.getCompanionName(),
                    Component.literal(companion.level().dimension().location().toString())), false);
            return InteractionResultHolder.success(stack);
        }

        // Rounded up, so 3.2 blocks is reported as 4.
        int distance = Mth.ceil(player.distanceTo(companion));
        serverPlayer.displayClientMessage(Component.translatable("message.companion.compass.found",
                companion.getCompanionName(), distance, heading(player, companion)), false);
        // The companion speaks only in the same-dimension case, and the distance is passed along.
        companion.say(CompanionDialogue.COMPASS_PING, distance);
        return InteractionResultHolder.success(stack);
    }

    /** Cardinal direction from the player to the companion. +Z is south here. */
    private static Component heading(Player player, CompanionEntity companion) {
        double dx = companion.getX() - player.getX();
        double dz = companion.getZ() - player.getZ();
        // atan2(dx, -dz) measures clockwise from north in degrees, wrapped to [-180, 180).
        double degrees = Mth.wrapDegrees(Math.toDegrees(Math.atan2(dx, -dz)));
        // Dividing by 45 and rounding picks the nearest point, and floorMod turns negative angles
        // into indices: -90 gives -2 and then 6 ("w"), while -135 gives -3 and then 5 ("sw"); both
        // 180 and -180 land on 4 ("s").
        int index = Math.floorMod((int) Math.round(degrees / 45.0), HEADINGS.length);
        return Component.translatable("gui.companion.direction." + HEADINGS[index]);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("item.companion.companion_compass.desc")
                .withStyle(ChatFormatting.GRAY));
        // The coordinates are the block position from the last refresh, so they can be up to a
        // second old, and the dimension is not shown.
        trackedPosition(stack).ifPresent(pos -> tooltip.add(Component.translatable(
                "item.companion.companion_compass.at",
                pos.pos().getX(), pos.pos().getY(), pos.pos().getZ())
                .withStyle(ChatFormatting.DARK_GRAY)));
    }
}
