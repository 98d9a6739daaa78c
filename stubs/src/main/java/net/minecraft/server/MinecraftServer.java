// Stand-in for Minecraft's integrated server: three flat levels, the player list, commands and queued work, ticked on demand.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import javax.annotation.Nullable;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.*;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> pendingWork = new ConcurrentLinkedQueue<>();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final PlayerList playerList;
    private final Commands commands;
    private int tickCount;

    public MinecraftServer(Path gameDir) {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        playerList = new PlayerList(this);
        commands = new Commands();
    }

    /**
     * A tick here only runs the queued tasks and ticks each level; Minecraft's server tick also
     * autosaves on an interval and ticks the network connections and the player list.
     */
    public void tick() {
        tickCount++;
        for (int n = pendingWork.size(); n > 0; n--) {
            Runnable task = pendingWork.poll();
            if (task == null) break;
            task.run();
        }
        for (ServerLevel level : levels.values()) {
            level.tick(() -> true);
        }
    }

    public void execute(Runnable task) {
        pendingWork.add(task);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }
}
