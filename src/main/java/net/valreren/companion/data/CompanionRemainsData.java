/*
 * Captures what survives a companion's death (its id, optional owner, name, skin and item
 * snapshot) and encodes it both to a Codec for saving and to a StreamCodec for the network. of()
 * builds it from a live entity, and paddedItems() produces the fixed-size slot list used when
 * restoring. belongsTo() decides which player the remains match.
 */
package net.valreren.companion.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.inventory.CompanionEquipmentContainer;
import net.valreren.companion.skin.CompanionSkin;

/**
 * Everything retained about a companion after its death: identity, appearance,
 * and a snapshot of its items.
 */
public record CompanionRemainsData(
        UUID companionId,
        Optional<UUID> ownerId,
        String name,
        CompanionSkin skin,
        List<ItemStack> items
) {

    /** Total number of item slots a companion can hold (equipment + inventory rows). */
    public static final int TOTAL_SLOTS =
            CompanionEquipmentContainer.SIZE + CompanionEntity.STORAGE_SIZE;

    /**
     * owner_id is optional, so remains without an owner round-trip as an empty Optional.
     * OPTIONAL_CODEC accepts empty stacks, so empty slots stay in the list and later stacks keep
     * their positions.
     */
    public static final Codec<CompanionRemainsData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    UUIDUtil.CODEC.fieldOf("companion_id").forGetter(CompanionRemainsData::companionId),
                    UUIDUtil.CODEC.optionalFieldOf("owner_id").forGetter(CompanionRemainsData::ownerId),
                    Codec.STRING.fieldOf("name").forGetter(CompanionRemainsData::name),
                    CompanionSkin.CODEC.fieldOf("skin").forGetter(CompanionRemainsData::skin),
                    ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items").forGetter(CompanionRemainsData::items)
            ).apply(instance, CompanionRemainsData::new));

    /**
     * The network form caps the name at 96 characters and the item list at TOTAL_SLOTS entries. A
     * longer list is rejected by the list codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CompanionRemainsData> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC, CompanionRemainsData::companionId,
                    UUIDUtil.STREAM_CODEC.apply(ByteBufCodecs::optional), CompanionRemainsData::ownerId,
                    ByteBufCodecs.stringUtf8(96), CompanionRemainsData::name,
                    CompanionSkin.STREAM_CODEC, CompanionRemainsData::skin,
                    ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list(TOTAL_SLOTS)), CompanionRemainsData::items,
                    CompanionRemainsData::new
            );

    public CompanionRemainsData {
        // List.copyOf makes the list unmodifiable and detached from the caller's list. It throws
        // on a null list or a null element.
        items = List.copyOf(items);
    }

    /** Snapshots a live (or dying) companion. */
    public static CompanionRemainsData of(CompanionEntity companion) {
        // ofNullable turns a null owner into an empty Optional. The name is flattened to plain
        // text with getString().
        return new CompanionRemainsData(
                companion.getCompanionId(),
                Optional.ofNullable(companion.getOwnerUUID()),
                companion.getCompanionName().getString(),
                companion.getSkin(),
                companion.collectAllItems());
    }

    public CompanionRemainsData withItems(List<ItemStack> newItems) {
        return new CompanionRemainsData(companionId, ownerId, name, skin, newItems);
    }

    /** The item list, padded or trimmed to exactly {@link #TOTAL_SLOTS} entries. */
    public List<ItemStack> paddedItems() {
        List<ItemStack> padded = new ArrayList<>(TOTAL_SLOTS);
        for (int i = 0; i < TOTAL_SLOTS; i++) {
            // Each stack is copied so that restoring cannot change this record's stacks. With 3
            // stored items, slots 3 onward become ItemStack.EMPTY; entries at or past TOTAL_SLOTS
            // are dropped.
            padded.add(i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
        return padded;
    }

    public boolean isEmptyOfItems() {
        // This also returns true for an empty list, because allMatch over no elements is true.
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public boolean belongsTo(UUID playerId) {
        // Remains with no owner match any player. Otherwise only the exact owner UUID matches.
        return ownerId.isEmpty() || ownerId.get().equals(playerId);
    }
}
