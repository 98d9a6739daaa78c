/*
 * Sets the mod up when it loads. The mod loader passes the mod event bus and container to the
 * constructor. The constructor hands the bus to each registry holder in turn, registers the common
 * config spec, and logs a startup line. The static id helper builds resource locations in the
 * mod's own namespace.
 */
package net.valreren.companion;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.registry.ModAttachments;
import net.valreren.companion.registry.ModBlockEntities;
import net.valreren.companion.registry.ModBlocks;
import net.valreren.companion.registry.ModCreativeTabs;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.registry.ModMenus;

import org.slf4j.Logger;

/**
 * Entry point of the Companion mod.
 *
 * <p>Registers the mod's registries on the mod event bus and the common config.</p>
 */
@Mod(CompanionMod.MOD_ID)
public final class CompanionMod {

    public static final String MOD_ID = "companion";

    public static final Logger LOGGER = LogUtils.getLogger();

    public CompanionMod(IEventBus modEventBus, ModContainer modContainer) {
        // Each holder receives the same mod bus. Entries declared in these holders become
        // available once that bus fires its registration events, not during this constructor.
        ModDataComponents.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenus.register(modEventBus);
        ModCreativeTabs.register(modEventBus);

        // The goals read their tuning values, such as distances, radius and attack interval,
        // through CompanionConfig gets each time they are evaluated.
        modContainer.registerConfig(ModConfig.Type.COMMON, CompanionConfig.SPEC);

        LOGGER.info("[Companion] Bootstrapping Companion Mod");
    }

    /**
     * For example, id("guard") yields companion:guard. fromNamespaceAndPath throws if the path is
     * not a valid resource path.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
