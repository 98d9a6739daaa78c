// Stand-in for Minecraft's SkinManager: a profile's skin, "downloaded" by the next client tick; texture named after the profile.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    private final List<Runnable> downloads = new ArrayList<>();

    public CompletableFuture<PlayerSkin> getOrLoad(GameProfile profile) {
        ResourceLocation texture = ResourceLocation.withDefaultNamespace("skins/" + profile.getName().toLowerCase(Locale.ROOT));
        PlayerSkin.Model model = DefaultPlayerSkin.get(profile).model();
        CompletableFuture<PlayerSkin> skin = new CompletableFuture<>();
        // Completes only when finishDownloads runs, with a texture named after the profile instead
        // of one fetched from the skin service.
        downloads.add(() -> skin.complete(new PlayerSkin(texture, null, null, null, model, true)));
        return skin;
    }

    public void finishDownloads() {
        List<Runnable> done = List.copyOf(downloads);
        downloads.clear();
        done.forEach(Runnable::run);
    }
}
