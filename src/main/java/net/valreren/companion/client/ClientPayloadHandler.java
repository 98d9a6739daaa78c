/*
 * Opens the companion creation screen on the client, replacing whatever screen is currently shown;
 * the class exists only on the client distribution.
 */
package net.valreren.companion.client;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.valreren.companion.client.screen.CompanionCreationScreen;

/* ---------------------------------------------------------------------------
 * Client-side handlers for payloads received from the server.
 * ---------------------------------------------------------------------------
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPayloadHandler {
    private ClientPayloadHandler() {}

    public static void openCreationScreen() {
        Minecraft.getInstance().setScreen(new CompanionCreationScreen());
    }
}
