// Stand-in for Minecraft's Level: a flat computed world (grass at y=0, dirt below) plus the blocks set and the entities added.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        int y = pos.getY();
        Block block = y == 0 ? Blocks.GRASS_BLOCK : y < 0 && y >= -63 ? Blocks.DIRT : Blocks.AIR;
        return block.defaultBlockState();
    }

    /**
     * Only the build height range -64 to 319 is checked here; unlike Minecraft, no chunk lookup is
     * made, so every x and z counts as loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    /**
     * The flags argument is ignored in this stub: unlike Minecraft, no neighbour updates, shape
     * updates or client syncing happen for any flag value.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        if (!old.is(state.getBlock())) removeBlockEntity(pos);
        if (!isClientSide) state.onPlace(this, pos, old, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    /**
     * Unlike Minecraft, which fires a level event for break particles and sound, this stub only
     * drops items and sets air.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            for (ItemStack drop : Block.getDrops(state, server, pos, getBlockEntity(pos), entity, ItemStack.EMPTY)) {
                Block.popResource(this, pos, drop);
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    protected Map<BlockPos, BlockState> setBlocks() {
        return blocks;
    }

    protected Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    /**
     * Does nothing in this stub, whereas Minecraft's levels pass the change on to clients or the
     * renderer.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    /**
     * Steps through whole block cells along the ray and stops at the first cell whose state stops
     * it; unlike Minecraft, block shapes are ignored, so a partial block is hit at its cell
     * boundary, and the inside flag is always false.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double maxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.x : from.x - x) * deltaX;
        double maxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.y : from.y - y) * deltaY;
        double maxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.z : from.z - z) * deltaZ;
        double t = 0;
        Direction face = Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(x, y, z);
            if (stopsRay(context, getBlockState(pos))) {
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), face, pos, false);
            }
            if (maxX < maxY && maxX < maxZ) {
                t = maxX;
                maxX += deltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (maxY < maxZ) {
                t = maxY;
                maxY += deltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = maxZ;
                maxZ += deltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, face, BlockPos.containing(to.x, to.y, to.z));
    }

    /**
     * Water is the only fluid recognised here; any other fluid block is tested as a plain block.
     */
    private static boolean stopsRay(ClipContext context, BlockState state) {
        if (state.is(Blocks.WATER)) return context.fluid != ClipContext.Fluid.NONE;
        return context.block == ClipContext.Block.COLLIDER ? state.isSolid() : !state.isAir();
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        if (entity.level() != this) entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    protected boolean isPresent(Entity entity) {
        return !entity.isRemoved() && entity.level() == this;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && isPresent(entity)) return entity;
        }
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && isPresent(entity) && entity.getBoundingBox().intersects(area) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB area) {
        return getEntities(except, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, area, type::isInstance)) {
            T cast = type.cast(entity);
            if (predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && isPresent(player)) players.add(player);
        }
        return players;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player player : players()) {
            if (player.getUUID().equals(uuid)) return player;
        }
        return null;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, which plays or broadcasts the sound.
     */
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
