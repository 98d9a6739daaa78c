// Stand-in for Minecraft's GameProfileCache: the profiles of the players who joined, by name and UUID.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;

public class GameProfileCache {
    private final Map<String, GameProfile> byName = new HashMap<>();

    public synchronized void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public synchronized Optional<GameProfile> get(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
