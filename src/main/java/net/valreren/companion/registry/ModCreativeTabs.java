/*
 * Builds one creative tab listing the mod's items, with the egg as its icon. The tab reads its
 * icon and contents from ModItems lazily, so those items must be registered before the tab is
 * shown.
 */
package net.valreren.companion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "companion");

	/**
	 * The tab's title text comes from the itemGroup.companion translation key.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> COMPANION_TAB =
			CREATIVE_TABS.register(
					"companion",
					() -> CreativeModeTab.builder()
							.title(Component.translatable("itemGroup.companion"))
							.icon(() -> new ItemStack(ModItems.COMPANION_EGG.get()))
							.displayItems((parameters, output) -> {
								output.accept(ModItems.COMPANION_EGG.get());
								output.accept(ModItems.COMPANION_REMAINS.get());
								output.accept(ModItems.COMPANION_COMPASS.get());
								output.accept(ModItems.COMPANION_PEARL.get());
								output.accept(ModItems.COMPANION_ALTAR.get());
							})
							.build());

	private ModCreativeTabs() {}

	public static void register(IEventBus modEventBus) {
		CREATIVE_TABS.register(modEventBus);
	}
}
