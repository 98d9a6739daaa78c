/*
 * Declares the altar block and its physical properties through a deferred block register. Nothing
 * reaches the game registry until register attaches that register to the mod event bus.
 */
package net.valreren.companion.registry;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.block.CompanionAltarBlock;

public final class ModBlocks {
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("companion");

	/**
	 * The block has hardness 3.5 and blast resistance 12. It drops only when mined with the
	 * correct tool, and every one of its block states gives off light level 5.
	 */
	public static final DeferredBlock<CompanionAltarBlock> COMPANION_ALTAR = BLOCKS.registerBlock(
			"companion_altar",
			CompanionAltarBlock::new,
			BlockBehaviour.Properties.of()
					.mapColor(MapColor.DEEPSLATE)
					.strength(3.5F, 12.0F)
					.requiresCorrectToolForDrops()
					.sound(SoundType.DEEPSLATE_BRICKS)
					.lightLevel(state -> 5));

	private ModBlocks() {}

	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
	}
}
