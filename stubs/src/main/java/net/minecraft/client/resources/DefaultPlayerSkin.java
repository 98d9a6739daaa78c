// Stand-in for Minecraft's DefaultPlayerSkin: Steve or Alex, picked from the UUID's hash.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final PlayerSkin WIDE = skin("textures/entity/player/wide/steve.png", PlayerSkin.Model.WIDE);
    private static final PlayerSkin SLIM = skin("textures/entity/player/slim/alex.png", PlayerSkin.Model.SLIM);

    private static PlayerSkin skin(String path, PlayerSkin.Model model) {
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(path), null, null, null, model, true);
    }

    public static PlayerSkin get(UUID id) {
        // Only two skins can come out here; Minecraft picks among several default skins, each in
        // both models, by the hash.
        return (id.hashCode() & 1) == 1 ? SLIM : WIDE;
    }

    public static PlayerSkin get(GameProfile profile) {
        return get(profile.getId());
    }
}
