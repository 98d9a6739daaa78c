// Stand-in game's start program: loads the mod, starts a single-player game for "Player" and runs its commands from stdin.
package net.minecraft.client.main;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

public class Main {
    public static void main(String[] args) throws IOException {
        // The game directory is the only argument here, while Minecraft's launcher reads named
        // command-line options.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "").toAbsolutePath();
        StandInLoader.load(Dist.CLIENT, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        ServerPlayer first = server.getPlayerList().logIn("Player", 4);
        UUID id = first.getUUID();
        Minecraft minecraft = Minecraft.start(server, first);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            ServerPlayer player = server.getPlayerList().getPlayer(id);
            if (line.startsWith("/") && player != null) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
            for (int i = 0; i < 20; i++) {
                server.tick();
                minecraft.tick();
            }
        }
    }
}
