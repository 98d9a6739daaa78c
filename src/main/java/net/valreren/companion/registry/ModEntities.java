/*
 * Registers the companion entity type under the companion namespace; register must be given the
 * mod event bus for the deferred entry to be created.
 */
package net.valreren.companion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.entity.CompanionEntity;

public final class ModEntities {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(Registries.ENTITY_TYPE, "companion");

	public static final DeferredHolder<EntityType<?>, EntityType<CompanionEntity>> COMPANION =
			ENTITY_TYPES.register(
					"companion",
					() -> EntityType.Builder.<CompanionEntity>of(CompanionEntity::new, MobCategory.CREATURE)
							.sized(0.6F, 1.8F)
							.build("companion"));

	private ModEntities() {}

	public static void register(IEventBus modEventBus) {
		ENTITY_TYPES.register(modEventBus);
	}
}
