/*
 * Tests the egg-driven creation flow: the creation screen, the create payload and the checks
 * applied to it, the skin search, and the renderer's choice of texture and arm width. Screen
 * widgets are reached by their index in children(): name box 0, search box 1, search button 2,
 * skin list 3, confirm 4. Payloads are sent as from the client, and one tick follows each send
 * before anything is asserted.
 */
package net.valreren.companion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.valreren.companion.client.render.CompanionRenderer;
import net.valreren.companion.client.screen.*;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.entity.*;
import net.valreren.companion.network.payload.CreateCompanionPayload;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.skin.*;

import org.junit.jupiter.api.Test;

/** JOBS 3 and 17: the egg, the creation screen, the skin search and the companion's look. */
class CreationTest extends GameHarness {

    private CompanionCreationScreen useEgg() {
        hold(new ItemStack(ModItems.COMPANION_EGG.get()));
        useHeldItem();
        // The cast has no type check, so when using the egg opens no screen the result is simply
        // null; the refusal test relies on this after the limit message.
        return (CompanionCreationScreen) minecraft.screen;
    }

    private static ResourceLocation preview(CompanionCreationScreen screen) {
        List<ResourceLocation> textures = draw(screen).drawnTextures();
        // The last texture drawn is taken as the preview's, so this depends on the preview being
        // drawn after everything else.
        return textures.get(textures.size() - 1);
    }

    private void search(CompanionCreationScreen screen, String query) {
        ((EditBox) screen.children().get(1)).setValue(query);
        ((Button) screen.children().get(2)).onPress();
    }

    private void create(String name) {
        // Every create sends the steve preset, so only the name and the held egg vary between
        // calls.
        PacketDistributor.sendToServer(new CreateCompanionPayload(name, "preset:steve"));
        tick(1);
    }

    @Test
    void eggScreenNameAndSkinCreateTheCompanion() {
        CompanionCreationScreen screen = assertInstanceOf(CompanionCreationScreen.class, useEgg());
        Button confirm = (Button) screen.children().get(4);
        // Confirm starts inactive while the name is empty.
        assertFalse(confirm.active);
        "Bob".chars().forEach(c -> screen.charTyped((char) c, 0));
        ((SkinSelectionList) screen.children().get(3)).children().get(2).mouseClicked(0, 0, 0);
        // Typing Bob and clicking the third list entry selects ALEX. Confirming closes the screen
        // at once, but the companion is only found after the following tick.
        confirm.onPress();
        assertNull(minecraft.screen);
        tick(1);
        CompanionEntity bob = CompanionLookup.of(player()).orElseThrow();
        assertEquals("Bob", bob.getCompanionName().getString());
        assertEquals(CompanionSkin.ofPreset(SkinPreset.ALEX), bob.getSkin());
        assertTrue(bob.distanceTo(player) < 6);
        // The egg in the main hand is used up.
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(CompanionOwnership.owns(player, bob.getCompanionId()));
        // Besides the join message, at least one other told line must mention Bob without the word
        // joined.
        assertTrue(wasTold("Bob has joined you!") && told().stream().anyMatch(l -> l.contains("Bob")
                && !l.contains("joined")), told().toString());
    }

    @Test
    void creationIsRefusedForBadNamesNoEggAndTheLimit() {
        EditBox name = (EditBox) useEgg().children().get(0);
        name.setValue("   ");
        assertFalse(((Button) minecraft.screen.children().get(4)).active);
        // A blank name and a name containing a section sign both get the same refusal.
        for (String bad : new String[] {" ", "Bo\u00a7b"}) {
            create(bad);
            assertEquals("That name or skin can't be used.", lastTold());
        }
        hold(ItemStack.EMPTY);
        create("Bob");
        // Without an egg in either hand the payload creates nothing. With an egg in the off hand
        // it succeeds and takes that egg.
        assertTrue(CompanionLookup.of(player()).isEmpty());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.COMPANION_EGG.get()));
        create("Bob");
        assertTrue(CompanionLookup.of(player()).isPresent() && player.getOffhandItem().isEmpty());
        minecraft.setScreen(null);
        useEgg();
        assertTrue(wasTold("You already have a companion."));
        assertNull(minecraft.screen);
        create("Tom");
        // A further create at the limit still leaves only one companion within nine blocks.
        assertEquals(1, level.getEntitiesOfClass(CompanionEntity.class, player.getBoundingBox().inflate(9), e -> true).size());
    }

    @Test
    void skinSearchListsJoinedPlayersAndThePreviewWearsTheSelection() {
        server.getPlayerList().logIn("KaiYT", 0);
        CompanionCreationScreen screen = useEgg();
        search(screen, "Kai");
        List<String> text = draw(screen).drawnText();
        // The search result shows at once while its skin is still loading, so the preview keeps
        // the steve texture until a tick passes.
        assertTrue(text.containsAll(List.of("KaiYT", "Loading...", "1 results for Kai")), text.toString());
        assertEquals(SkinPreset.STEVE.texture(), preview(screen));
        tick(1);
        assertEquals(ResourceLocation.withDefaultNamespace("skins/kaiyt"), preview(screen));
        ((SkinSelectionList) screen.children().get(3)).children().get(8).mouseClicked(0, 0, 0);
        // Clicking entry 8 of the list switches the preview to the SUNNY preset.
        assertEquals(SkinPreset.SUNNY.texture(), preview(screen));
        search(screen, "Nobody");
        // Searching an unknown name gives a not-found line.
        assertTrue(draw(screen).drawnText().contains("No skin found for Nobody"));
    }

    @Test
    void rendererDrawsPresetsWithTheirArmsAndPlayerSkinsOnceLoaded() {
        CompanionEntity companion = spawnCompanion();
        CompanionRenderer renderer = (CompanionRenderer) minecraft.getEntityRenderDispatcher().getRenderer(companion);
        server.getPlayerList().logIn("Zed", 0);
        // Each case holds a skin string, the expected texture and the expected arm width. The alex
        // preset gets arms 3 wide and kai 4. A player skin draws steve until it has loaded and the
        // player's own texture after the next tick; its arm width is not checked there.
        Object[][] cases = {{"preset:alex", SkinPreset.ALEX.texture(), 3f}, {"preset:kai", SkinPreset.KAI.texture(), 4f},
                {"player:Zed", SkinPreset.STEVE.texture(), 4f}, {"player:Zed", ResourceLocation.withDefaultNamespace("skins/zed"), null}};
        for (Object[] c : cases) {
            companion.setSkin(CompanionSkin.parseOrDefault((String) c[0]));
            GuiGraphics graphics = new GuiGraphics();
            renderer.render(companion, 0, 1, graphics.pose(), graphics.bufferSource(), 0);
            // Exactly one texture is drawn per render.
            assertEquals(List.of(c[1]), graphics.drawnTextures());
            var arm = renderer.getModel().rightArm.getRandomCube(RandomSource.create());
            // The arm width is the x extent of a cube from the right arm.
            if (c[2] != null) assertEquals(c[2], arm.maxX - arm.minX);
            tick(1);
        }
    }
}
