/*
 * Registers the mod's four custom items and the altar's block item. Each custom item is built by
 * its class constructor with the properties given here.
 */
package net.valreren.companion.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.item.CompanionCompassItem;
import net.valreren.companion.item.CompanionEggItem;
import net.valreren.companion.item.CompanionPearlItem;
import net.valreren.companion.item.CompanionRemainsItem;

public final class ModItems {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("companion");

	/**
	 * A stack size of 1 means each egg takes its own inventory slot. The compass and the pearl use
	 * the same limit.
	 */
	public static final DeferredItem<CompanionEggItem> COMPANION_EGG = ITEMS.registerItem(
			"companion_egg",
			CompanionEggItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

	/**
	 * The remains are epic rarity and fire resistant, so a dropped remains item is not destroyed
	 * by fire or lava.
	 */
	public static final DeferredItem<CompanionRemainsItem> COMPANION_REMAINS = ITEMS.registerItem(
			"companion_remains",
			CompanionRemainsItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant());

	public static final DeferredItem<CompanionCompassItem> COMPANION_COMPASS = ITEMS.registerItem(
			"companion_compass",
			CompanionCompassItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

	public static final DeferredItem<CompanionPearlItem> COMPANION_PEARL = ITEMS.registerItem(
			"companion_pearl",
			CompanionPearlItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.RARE));

	/**
	 * registerSimpleBlockItem makes a plain BlockItem with default properties for the altar block,
	 * so it stacks normally, unlike the items above. ModBlocks must register the block before this
	 * item is built.
	 */
	public static final DeferredItem<BlockItem> COMPANION_ALTAR = ITEMS.registerSimpleBlockItem(
			"companion_altar",
			ModBlocks.COMPANION_ALTAR);

	private ModItems() {}

	public static void register(IEventBus modEventBus) {
		ITEMS.register(modEventBus);
	}
}
