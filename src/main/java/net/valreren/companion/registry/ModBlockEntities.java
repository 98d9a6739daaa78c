/*
 * Registers the altar's block entity type, which ties the CompanionAltarBlockEntity constructor to
 * the altar block. register adds the deferred register to the mod event bus.
 */
package net.valreren.companion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.block.CompanionAltarBlockEntity;

public final class ModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "companion");

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompanionAltarBlockEntity>> COMPANION_ALTAR =
			BLOCK_ENTITIES.register(
					"companion_altar",
					() -> BlockEntityType.Builder.of(CompanionAltarBlockEntity::new, ModBlocks.COMPANION_ALTAR.get()).build(null));

	private ModBlockEntities() {}

	public static void register(IEventBus modEventBus) {
		BLOCK_ENTITIES.register(modEventBus);
	}
}
