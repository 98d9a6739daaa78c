// Stand-in for Minecraft's SkinManager: a profile's skin, "downloaded" at once; texture named after the profile.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public CompletableFuture<PlayerSkin> getOrLoad(GameProfile profile) {
        ResourceLocation texture = ResourceLocation.withDefaultNamespace("skins/" + profile.getName().toLowerCase(Locale.ROOT));
        PlayerSkin.Model model = DefaultPlayerSkin.get(profile).model();
        return CompletableFuture.completedFuture(new PlayerSkin(texture, null, null, null, model, true));
    }
}
