/*
 * Registers the companion's client-only pieces through mod bus events. These are two model layer
 * definitions, the entity renderer, screens for the two menu types and a compass angle property.
 * Both layers are built from the player mesh on a 64 by 64 texture and differ only in arm width.
 * The compass property points the needle toward the position stored in the stack.
 */
package net.valreren.companion.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.item.CompassItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.client.render.CompanionRenderer;
import net.valreren.companion.client.screen.CompanionRemainsScreen;
import net.valreren.companion.client.screen.CompanionScreen;
import net.valreren.companion.item.CompanionCompassItem;
import net.valreren.companion.registry.ModEntities;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.registry.ModMenus;

/* ---------------------------------------------------------------------------
 * Client-only event subscriptions.
 * ---------------------------------------------------------------------------
 */
@EventBusSubscriber(modid = "companion", value = Dist.CLIENT)
public final class CompanionClient {
    private CompanionClient() {}

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Wide and slim player arm variants
        event.registerLayerDefinition(CompanionModelLayers.COMPANION_WIDE,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        // The true flag selects slim arms; the layer is otherwise identical to the wide one.
        event.registerLayerDefinition(CompanionModelLayers.COMPANION_SLIM,
                () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // CompanionRenderer::new serves as the factory, receiving the renderer context when
        // renderers are built.
        event.registerEntityRenderer(ModEntities.COMPANION.get(), CompanionRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Without these factories, opening either menu on the server would give the client no
        // screen to show.
        event.register(ModMenus.COMPANION_MENU.get(), CompanionScreen::new);
        event.register(ModMenus.REMAINS_MENU.get(), CompanionRemainsScreen::new);
    }

    @SubscribeEvent
    public static void registerItemProperties(FMLClientSetupEvent event) {
        // enqueueWork defers the call to the main thread because property registration is not safe
        // during parallel setup. When no position is tracked, the function gets null, and the
        // compass needle spins instead of pointing.
        event.enqueueWork(() -> ItemProperties.register(ModItems.COMPANION_COMPASS.get(),
                CompanionMod.id("angle"),
                new CompassItemPropertyFunction((level, stack, entity) ->
                        CompanionCompassItem.trackedPosition(stack).orElse(null))));
    }
}
