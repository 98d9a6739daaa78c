/*
 * Holds a companion's remains item and the stacks offered toward its revival, and runs the revival
 * ritual as a server-side countdown. Callers set the remains, pass stacks to offer until isReady
 * finds nothing missing against ItemAmounts.revivalOfferings(), then call beginRitual. serverTick
 * counts down and calls completeRitual at zero, which asks CompanionSpawner to revive the
 * companion one block above the altar. Every mutation goes through changed(), which marks the
 * entity for saving and pushes a block update so clients receive the full state through
 * getUpdateTag. takeEverything empties the altar and cancels any ritual.
 */
package net.valreren.companion.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionSpawner;
import net.valreren.companion.registry.ModBlockEntities;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.util.ItemAmounts;

public class CompanionAltarBlockEntity extends BlockEntity {
    private ItemStack remains = ItemStack.EMPTY;
    /**
     * Each accepted offering is kept as its own entry and entries are never merged, so one item
     * can appear several times; missing sums the counts of every matching entry.
     */
    private final List<ItemStack> offered = new ArrayList<>();
    /** Remaining ritual ticks; negative while inactive. */
    private int ritualTicks = -1;
    /**
     * The player is looked up by UUID only when the countdown ends; if they cannot be found in the
     * level then, the ritual ends without a revival.
     */
    @Nullable private UUID ritualPlayer;

    public CompanionAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPANION_ALTAR.get(), pos, state);
    }

    public boolean hasRemains() { return !remains.isEmpty(); }

    public ItemStack getRemains() { return remains; }

    public boolean isRitualRunning() { return ritualTicks >= 0; }

    @Nullable
    public CompanionRemainsData remainsData() {
        return remains.get(ModDataComponents.COMPANION_REMAINS.get());
    }

    /**
     * Stores the given stack reference as is and leaves the offerings and any running ritual
     * untouched.
     */
    public void setRemains(ItemStack stack) {
        this.remains = stack;
        changed();
    }

    /** Takes the remains and everything offered so far and stops any running ritual. */
    public List<ItemStack> takeEverything() {
        // The remains come first, then the offered stacks in the order they were accepted; the
        // list is empty if the altar held nothing.
        List<ItemStack> returned = new ArrayList<>();
        if (!remains.isEmpty()) {
            returned.add(remains);
            remains = ItemStack.EMPTY;
        }
        returned.addAll(offered);
        offered.clear();
        ritualTicks = -1;
        ritualPlayer = null;
        changed();
        return returned;
    }

    /** How many of this offering's item are still missing. */
    public int missing(ItemAmounts.ItemAmount offering) {
        int have = 0;
        for (ItemStack stack : offered) {
            if (stack.is(offering.item())) have += stack.getCount();
        }
        // The result is clamped at zero, so extra items never make it negative. For example, with
        // 8 required and entries of 3 and 2, it returns 3.
        return Math.max(0, offering.amount() - have);
    }

    /** Accepts as much of this stack as is still missing; returns the offered amount. */
    public int offer(ItemStack stack) {
        // Only the first matching offering that is still short is served. The caller's stack is
        // not shrunk here, so the caller must remove the returned count. For example, with 5
        // missing and a stack of 12, it records 5 and returns 5. If no offering matches or all are
        // complete, it returns 0 without calling changed().
        for (ItemAmounts.ItemAmount offering : ItemAmounts.revivalOfferings()) {
            if (!stack.is(offering.item())) continue;
            int wanted = missing(offering);
            if (wanted <= 0) continue;
            int taken = Math.min(wanted, stack.getCount());
            offered.add(new ItemStack(offering.item(), taken));
            changed();
            return taken;
        }
        return 0;
    }

    /**
     * The remains are not checked here, and an empty offerings list counts as ready.
     */
    public boolean isReady() {
        for (ItemAmounts.ItemAmount offering : ItemAmounts.revivalOfferings()) {
            if (missing(offering) > 0) return false;
        }
        return true;
    }

    /**
     * Each entry holds the count still needed, not the configured total.
     */
    public List<ItemAmounts.ItemAmount> stillMissing() {
        List<ItemAmounts.ItemAmount> missing = new ArrayList<>();
        for (ItemAmounts.ItemAmount offering : ItemAmounts.revivalOfferings()) {
            int remaining = missing(offering);
            if (remaining > 0) missing.add(new ItemAmounts.ItemAmount(offering.item(), remaining));
        }
        return missing;
    }

    /**
     * Neither isReady nor the remains are checked here. Calling it again restarts the timer and
     * replaces the player. The null player argument makes the sound audible to everyone nearby.
     */
    public void beginRitual(Player player) {
        ritualTicks = CompanionConfig.REVIVAL_RITUAL_TICKS.get();
        ritualPlayer = player.getUUID();
        changed();
        if (level != null) {
            level.playSound(null, getBlockPos(), SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CompanionAltarBlockEntity altar) {
        // Client levels and inactive altars (negative ticks) do nothing.
        if (!altar.isRitualRunning() || !(level instanceof ServerLevel serverLevel)) return;
        altar.ritualTicks--;
        // The counter is decremented before these checks. With a length of 100, particles appear
        // at 95, 90 and so on, and the sound plays at 80, 60 and so on down to 0. With a length of
        // 0 the first tick gives -1, which matches neither modulo check, but the ritual still
        // completes below.
        if (altar.ritualTicks % 5 == 0) {
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    6, 0.3, 0.3, 0.3, 0.01);
        }
        if (altar.ritualTicks % 20 == 0) {
            serverLevel.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 0.6f, 1.2f);
        }
        // This fires on the tick the counter reaches zero, or below zero when the configured
        // length is zero.
        if (altar.ritualTicks <= 0) {
            altar.completeRitual(serverLevel);
        }
    }

    private void completeRitual(ServerLevel level) {
        // The counter is cleared first so the ritual stops on every path below. The remains and
        // offerings are only consumed after a successful revival.
        ritualTicks = -1;
        CompanionRemainsData data = remainsData();
        Player player = ritualPlayer == null ? null : level.getPlayerByUUID(ritualPlayer);
        // With no remains data or no reachable player, the ritual ends but the remains and
        // offerings stay, so it can be started again.
        if (data == null || player == null) {
            ritualPlayer = null;
            changed();
            return;
        }

        Optional<CompanionEntity> revived =
                CompanionSpawner.reviveAt(level, getBlockPos().above(), player, data);
        if (revived.isEmpty()) {
            // The companion could not be placed: keep the remains and the offerings.
            CompanionMod.LOGGER.warn("[Companion] Revival ritual could not place the companion at {}",
                    getBlockPos());
            ritualPlayer = null;
            changed();
            return;
        }
        // Only here are the remains and offerings consumed, and ownership is told which companion
        // id came back.
        remains = ItemStack.EMPTY;
        offered.clear();
        ritualPlayer = null;
        CompanionOwnership.onCompanionRevived(player, data.companionId());
        changed();
        level.playSound(null, getBlockPos(), SoundEvents.TOTEM_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                getBlockPos().getX() + 0.5, getBlockPos().getY() + 1.2, getBlockPos().getZ() + 0.5,
                40, 0.5, 0.5, 0.5, 0.2);
        player.displayClientMessage(Component.translatable("message.companion.revived", data.name()), true);
        CompanionMod.LOGGER.info("[Companion] Revival completed for companion {}", data.companionId());
    }

    /**
     * UPDATE_ALL sends the block update to clients, which then request getUpdatePacket and refresh
     * their copy of the altar.
     */
    private void changed() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Empty remains are left out rather than saved; loadAdditional reads a missing key as
        // empty. Empty offered stacks are skipped too.
        if (!remains.isEmpty()) tag.put("Remains", remains.save(registries));
        ListTag offeredTag = new ListTag();
        for (ItemStack stack : offered) {
            if (!stack.isEmpty()) offeredTag.add(stack.save(registries));
        }
        tag.put("Offered", offeredTag);
        // The counter is written even when it is -1, so the inactive state survives a reload.
        tag.putInt("RitualTicks", ritualTicks);
        if (ritualPlayer != null) tag.putUUID("RitualPlayer", ritualPlayer);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Remains that fail to parse become empty. Offered entries that fail to parse are dropped
        // silently.
        this.remains = tag.contains("Remains", Tag.TAG_COMPOUND)
                ? ItemStack.parse(registries, tag.getCompound("Remains")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        offered.clear();
        ListTag offeredTag = tag.getList("Offered", Tag.TAG_COMPOUND);
        for (int i = 0; i < offeredTag.size(); i++) {
            ItemStack.parse(registries, offeredTag.getCompound(i)).ifPresent(offered::add);
        }
        // A missing counter is read as inactive.
        this.ritualTicks = tag.contains("RitualTicks", Tag.TAG_INT) ? tag.getInt("RitualTicks") : -1;
        this.ritualPlayer = tag.hasUUID("RitualPlayer") ? tag.getUUID("RitualPlayer") : null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag reuses the full save, so clients see the remains, the offerings, the
        // timer and the player UUID.
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag built by getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
