/*
 * Registers the two menu types, the companion menu and the remains menu, under the companion
 * namespace. register attaches them to the mod event bus.
 */
package net.valreren.companion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.companion.inventory.CompanionMenu;
import net.valreren.companion.inventory.CompanionRemainsMenu;

public final class ModMenus {
	public static final DeferredRegister<MenuType<?>> MENUS =
			DeferredRegister.create(Registries.MENU, "companion");

	/**
	 * IMenuTypeExtension.create builds a menu type whose client-side constructor receives the
	 * extra buffer the server writes when it opens the menu. Each menu class must read exactly
	 * what its opener writes.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<CompanionMenu>> COMPANION_MENU =
			MENUS.register("companion", () -> IMenuTypeExtension.create(CompanionMenu::new));

	public static final DeferredHolder<MenuType<?>, MenuType<CompanionRemainsMenu>> REMAINS_MENU =
			MENUS.register("companion_remains", () -> IMenuTypeExtension.create(CompanionRemainsMenu::new));

	private ModMenus() {}

	public static void register(IEventBus modEventBus) {
		MENUS.register(modEventBus);
	}
}
