package net.valreren.companion;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.entity.CompanionLookup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once through the stand-in loader, as the game does, and starts a fresh
 * single-player game with one logged-in operator for every test.
 */
public abstract class GameHarness {
    protected static final Path GAME_DIR = Path.of("target", "test-game");
    protected static final Path CONFIG = GAME_DIR.resolve("config/companion-common.toml");
    private static String defaults;

    static {
        try {
            Files.createDirectories(CONFIG.getParent());
            // a file the player edited before the game starts: one good value, one out of range
            Files.writeString(CONFIG, "[tasks]\nwoodTarget = 3\n[rules]\nmaxCompanionsPerPlayer = 99\n");
            StandInLoader.load(Dist.CLIENT, GAME_DIR);
            // Read after loading, so it holds the file as the loader left it, not as written
            // above.
            defaults = Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;
    protected Minecraft minecraft;

    @BeforeEach
    void startGame() {
        // Each test gets a fresh server in the same game directory.
        server = new MinecraftServer(GAME_DIR);
        level = server.overworld();
        // Steve logs in at level 4, so every command is allowed.
        player = server.getPlayerList().logIn("Steve", 4);
        minecraft = Minecraft.start(server, player);
    }

    @AfterEach
    void restoreConfig() throws IOException {
        // Rewrites and reloads only when a test changed the file.
        if (!Files.readString(CONFIG).equals(defaults)) {
            Files.writeString(CONFIG, defaults);
            StandInLoader.reloadConfigs();
        }
    }

    /** Edits one value of the config file, as a player would, and lets the game re-read it. */
    protected static void config(String key, Object value) {
        try {
            // (?m) makes ^ and $ match per line. Group 1 keeps the key's first line and spacing,
            // and the value after it is replaced. The key goes in unquoted, so it must contain no
            // regex characters. If it is absent, nothing changes.
            Matcher line = Pattern.compile("(?m)^(\\s*" + key + "\\s*=).*$").matcher(Files.readString(CONFIG));
            // quoteReplacement keeps any $ or \ in the value literal.
            Files.writeString(CONFIG, line.replaceFirst("$1 " + Matcher.quoteReplacement(String.valueOf(value))));
            StandInLoader.reloadConfigs();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Server first, then client, so the client sees each server tick's result.
            server.tick();
            minecraft.tick();
        }
    }

    /** The player's current entity: a death or dimension change may replace it. */
    protected ServerPlayer player() {
        // Reassigning keeps the field on the current entity for code that reads it directly.
        return player = server.getPlayerList().getPlayer(player.getUUID());
    }

    protected void command(String command) {
        server.getCommands().performPrefixedCommand(player().createCommandSourceStack(), command);
    }

    /** Everything the player was told so far, resolved through the lang files. */
    protected List<String> told() {
        return player().getReceivedMessages().stream().map(c -> c.getString()).toList();
    }

    protected String lastTold() {
        List<String> all = told();
        // An empty string when nothing was told yet.
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    protected boolean wasTold(String text) {
        return told().stream().anyMatch(line -> line.contains(text));
    }

    /** Spawns the player's companion with the command, as an operator would. */
    protected CompanionEntity spawnCompanion() {
        command("/companion spawn");
        return CompanionLookup.of(player()).orElseThrow();
    }

    protected void hold(ItemStack stack) {
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    protected void useHeldItem() {
        ServerPlayer user = player();
        // Goes through the server's game mode, as a real right-click does.
        user.gameMode.useItem(user, user.level(), user.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    protected void useHeldItemOn(BlockPos pos) {
        ServerPlayer user = player();
        user.gameMode.useItemOn(user, user.level(), user.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** How many of this item the player's main inventory holds. */
    protected static int count(ServerPlayer player, Item item) {
        // Counts the main inventory only, not armour or the off hand.
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    protected <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.moveTo(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** What a screen shows, recorded by the stand-in's GuiGraphics. */
    protected static GuiGraphics draw(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        // Mouse at 0,0 and partial tick 0.
        screen.render(graphics, 0, 0, 0);
        return graphics;
    }
}
