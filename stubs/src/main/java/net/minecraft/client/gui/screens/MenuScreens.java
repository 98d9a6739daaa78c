// Stand-in for Minecraft's MenuScreens: screen constructors by menu type; openScreen is the hook that opens one for a client menu.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) {
            throw new IllegalStateException("Duplicate registration for " + BuiltInRegistries.MENU.getKey(type));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void openScreen(MenuType<? extends T> type, T menu, Inventory inventory, Component title) {
        ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
        // A type with no registered screen throws here; Minecraft only logs a warning and opens
        // nothing.
        if (factory == null) {
            throw new IllegalStateException("Failed to create screen for menu type: " + BuiltInRegistries.MENU.getKey(type));
        }
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = factory.create(menu, inventory, title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
