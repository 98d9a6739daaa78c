/*
 * Creates a companion entity, places it near a player and adds it to a server level. spawnNew and
 * the revive methods share one spawn path. That path creates the entity, chooses a position, moves
 * the entity there, runs a setup callback, applies attributes, sets full health, runs the
 * spawn-finalize hook and finally adds the entity. Each failure logs and returns an empty
 * Optional. A new companion gets a random UUID with the player as owner, while a revived one
 * reuses the stored id, owner, name, skin and items.
 */
package net.valreren.companion.entity;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.util.SafePosition;

/**
 * Creates companion entities — both fresh ones and revived ones from saved
 * remains — in a valid standing position near a player.
 */
public final class CompanionSpawner {

    /**
     * Horizontal and vertical search extents handed to SafePosition.findNear.
     */
    private static final int SEARCH_HORIZONTAL = 4;
    private static final int SEARCH_VERTICAL = 3;

    private CompanionSpawner() {}

    /**
     * Spawns a brand-new companion.
     */
    public static Optional<CompanionEntity> spawnNew(ServerLevel level, Player owner, String name, CompanionSkin skin) {
        return spawn(level, owner, companion -> {
            // The new id is what player state and remains later refer to.
            companion.setCompanionId(UUID.randomUUID());
            companion.setOwnerUUID(owner.getUUID());
            companion.setCompanionName(name);
            companion.setSkin(skin);
            companion.setBehaviorMode(BehaviorMode.FOLLOW);
        });
    }

    /**
     * Revives a dead companion, preserving its identity, appearance, and items.
     */
    public static Optional<CompanionEntity> revive(ServerLevel level, Player owner, CompanionRemainsData data) {
        // Revives at the owner's current block position.
        return reviveAt(level, owner.blockPosition(), owner, data);
    }

    public static Optional<CompanionEntity> reviveAt(ServerLevel level, BlockPos near, Player anchor, CompanionRemainsData data) {
        return spawn(level, near, anchor, companion -> {
            companion.setCompanionId(data.companionId());
            // Remains without an owner are claimed by the anchor player.
            companion.setOwnerUUID(data.ownerId().orElse(anchor.getUUID()));
            companion.setCompanionName(data.name());
            companion.setSkin(data.skin());
            companion.setBehaviorMode(BehaviorMode.FOLLOW);
            // paddedItems always yields exactly TOTAL_SLOTS copied stacks, so restoreAllItems gets
            // a full slot list even when the stored list was shorter.
            companion.restoreAllItems(data.paddedItems());
        });
    }

    private static Optional<CompanionEntity> spawn(ServerLevel level, Player anchor, Consumer<CompanionEntity> setup) {
        return spawn(level, anchor.blockPosition(), anchor, setup);
    }

    private static Optional<CompanionEntity> spawn(ServerLevel level,
            BlockPos near,
            Player anchor,
            Consumer<CompanionEntity> setup) {

        // create can return null, and that case is handled before any setup.
        CompanionEntity companion = ModEntities.COMPANION.get().create(level);
        if (companion == null) {
            CompanionMod.LOGGER.error("[Companion] Could not instantiate the companion entity type");
            return Optional.empty();
        }

        // The entity's bounding box is handed to the search so that candidate spots are checked
        // against its size.
        Vec3 pos = findSpawnPosition(level, near, anchor, companion.getBoundingBox());

        // The companion faces the anchor's yaw, with a level pitch.
        companion.moveTo(pos.x, pos.y, pos.z, anchor.getYRot(), 0.0f);
        setup.accept(companion);
        // Attributes must be applied before setHealth so that health is filled to the configured
        // maximum, not the default one.
        companion.applyConfiguredAttributes();
        companion.setHealth(companion.getMaxHealth());

        // Gives NeoForge handlers (spawn-type driven logic etc.) a chance to act.
        EventHooks.finalizeMobSpawn(companion, level, level.getCurrentDifficultyAt(BlockPos.containing(pos)),
                MobSpawnType.MOB_SUMMONED, null);

        // Nothing outside the entity has been changed by this method yet, so returning empty here
        // leaves no partial state behind.
        if (!level.addFreshEntity(companion)) {
            CompanionMod.LOGGER.warn("[Companion] The level refused to accept the companion entity");
            return Optional.empty();
        }

        CompanionMod.LOGGER.info("[Companion] Spawned companion {} for player {}",
                companion.getCompanionId(), anchor.getGameProfile().getName());
        return Optional.of(companion);
    }

    /** Finds a free, standable spot near the anchor, falling back to its feet. */
    public static Vec3 findSpawnPosition(ServerLevel level, BlockPos origin, Player anchor, AABB box) {
        // When no spot is found, the fallback is the anchor's exact position, not the origin. For
        // reviveAt with a distant origin, the companion therefore appears at the player.
        return SafePosition
                .findNear(level, origin, SEARCH_HORIZONTAL, SEARCH_VERTICAL, box, anchor, level.getRandom())
                .orElseGet(anchor::position);
    }
}
