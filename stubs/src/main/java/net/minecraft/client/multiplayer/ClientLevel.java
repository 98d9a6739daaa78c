// Stand-in for Minecraft's ClientLevel: the client's view of one dimension, reading the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.*;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final MinecraftServer server;

    public ClientLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.server = server;
    }

    /**
     * Every query reads the integrated server's level for this dimension, whereas Minecraft's
     * ClientLevel keeps its own copy that server packets fill.
     */
    private ServerLevel source() {
        return server.getLevel(dimension());
    }

    @Override
    @Nullable
    public Entity getEntity(int id) {
        return source().getEntity(id);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        return source().getEntities(except, area, predicate);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        return source().getEntitiesOfClass(type, area, predicate);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source().getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return source().getBlockEntity(pos);
    }

    @Override
    @Nullable
    public Player getPlayerByUUID(UUID id) {
        return source().getPlayerByUUID(id);
    }

    @Override
    public List<? extends Player> players() {
        return source().players();
    }

    @Override
    public long getGameTime() {
        return source().getGameTime();
    }
}
