// Stand-in for Minecraft's ResolvableProfile: a player profile by name and/or id, resolved through the profile lookup; no real game behind it.
package net.minecraft.world.item.component;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import net.minecraft.world.level.block.entity.SkullBlockEntity;

public record ResolvableProfile(Optional<String> name, Optional<UUID> id, PropertyMap properties, GameProfile gameProfile) {
    private static final UUID NIL_UUID = new UUID(0L, 0L);

    public ResolvableProfile(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
        this(name, id, properties, new GameProfile(id.orElse(NIL_UUID), name.orElse("")));
        gameProfile.getProperties().putAll(properties);
    }

    public ResolvableProfile(GameProfile profile) {
        this(Optional.of(profile.getName()), Optional.of(profile.getId()), profile.getProperties(), profile);
    }

    public CompletableFuture<ResolvableProfile> resolve() {
        // A profile with only an id comes back unchanged here; Minecraft's looks it up by id.
        if (name.isEmpty() || id.isPresent() || !properties.isEmpty()) return CompletableFuture.completedFuture(this);
        return SkullBlockEntity.fetchGameProfile(name.get())
                .thenApply(found -> new ResolvableProfile(found.orElseGet(() -> new GameProfile(NIL_UUID, name.get()))));
    }
}
