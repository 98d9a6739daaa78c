// Stand-in for Minecraft's RegistryAccess: access to the registries; here every registry is a built-in one (BuiltInRegistries).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
