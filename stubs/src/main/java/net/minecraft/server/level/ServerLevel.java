// Stand-in for Minecraft's ServerLevel: one dimension of the integrated server; ticks its entities and block entities.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(setBlocks().entrySet())) {
            // Each randomly ticking block gets a 3 in 4096 chance per tick; Minecraft picks
            // randomTickSpeed positions (3 by default) per 4096-block section, and this stub
            // ignores that game rule.
            if (entry.getValue().isRandomlyTicking() && random.nextInt(4096) < 3) entry.getValue().randomTick(this, entry.getKey(), random);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (isPresent(entity)) entity.tick();
        }
        entities.removeIf(entity -> !isPresent(entity));
        for (Map.Entry<BlockPos, BlockEntity> entry : List.copyOf(blockEntities().entrySet())) {
            BlockEntity blockEntity = entry.getValue();
            BlockState state = getBlockState(entry.getKey());
            if (!blockEntity.isRemoved() && state.getBlock() instanceof EntityBlock block) {
                tickBlockEntity(block, state, entry.getKey(), blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, BlockPos pos, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, pos, state, blockEntity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) super.players();
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = isPresent(entity) ? test.tryCast(entity) : null;
            if (cast != null && predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Nothing is sent and 0 is always returned; Minecraft sends particle packets to nearby
        // players and returns how many got them.
        return 0;
    }
}
