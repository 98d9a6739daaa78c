/*
 * Registers the default attributes for the companion entity type when the mod bus fires attribute
 * creation, then logs that this is done.
 */
package net.valreren.companion.event;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.registry.ModEntities;

/**
 * Mod-bus event handlers.
 */
@EventBusSubscriber(modid = "companion", bus = EventBusSubscriber.Bus.MOD)
public final class ModBusEvents {
    private ModBusEvents() {
    }

    /** Entities without attributes cannot be spawned or loaded, so register ours here. */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The builder from createAttributes is built once, and the event keys the resulting
        // attribute set to the entity type held in the registry.
        event.put(ModEntities.COMPANION.get(), CompanionEntity.createAttributes().build());
        CompanionMod.LOGGER.info("[Companion] Registered Companion entity attributes");
    }
}
