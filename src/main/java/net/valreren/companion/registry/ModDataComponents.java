/*
 * Registers two item data component types, one carrying CompanionRemainsData and one carrying a
 * GlobalPos. Each is persistent, so it is saved with the item stack through its codec. Each is
 * also network-synchronized, so it is sent to clients through its stream codec.
 */
package net.valreren.companion.registry;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.data.CompanionRemainsData;

public final class ModDataComponents {
	public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "companion");

	public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompanionRemainsData>> COMPANION_REMAINS =
			DATA_COMPONENTS.register(
					"companion_remains",
					() -> DataComponentType.<CompanionRemainsData>builder()
							.persistent(CompanionRemainsData.CODEC)
							.networkSynchronized(CompanionRemainsData.STREAM_CODEC)
							.build());

	/**
	 * A GlobalPos joins a dimension key to a block position, so a stored tracker target also
	 * records which dimension it points into.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>> COMPANION_TRACKER =
			DATA_COMPONENTS.register(
					"companion_tracker",
					() -> DataComponentType.<GlobalPos>builder()
							.persistent(GlobalPos.CODEC)
							.networkSynchronized(GlobalPos.STREAM_CODEC)
							.build());

	private ModDataComponents() {}

	public static void register(IEventBus modEventBus) {
		DATA_COMPONENTS.register(modEventBus);
	}
}
