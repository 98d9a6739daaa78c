// Stand-in for Minecraft's Entity: position, box, id, UUID, name, synched data, saving and dimension changes; no physics.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final String ATTACHMENTS_KEY = "neoforge:attachments";
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public int invulnerableTime;
    private float yRot, xRot;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private AABB bb;
    private boolean shiftKeyDown;
    @Nullable private Component customName;
    private boolean customNameVisible;
    @Nullable private RemovalReason removalReason;
    @Nullable private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) { }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public RandomSource getRandom() { return random; }
    public void tick() { baseTick(); }

    public void baseTick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void discard() { remove(RemovalReason.DISCARDED); }
    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public final boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = makeBoundingBox();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }
    public void setDeltaMovement(Vec3 motion) { } // no physics here
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    protected AABB makeBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public AABB getBoundingBox() { return bb; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * Partial ticks are ignored here; vanilla interpolates between the previous and current
     * rotations.
     */
    public Vec3 getViewVector(float partialTicks) { return calculateViewVector(getXRot(), getYRot()); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float distanceTo(Entity entity) { return (float) Math.sqrt(distanceToSqr(entity)); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) { return distanceToSqr(entity.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    /**
     * Only plain water in the entity's own block counts here; vanilla tracks fluid contact across
     * the bounding box each tick.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition).is(Blocks.WATER); }
    /**
     * This and isVehicle are fixed to false in this stub; vanilla depends on riding.
     */
    public boolean isPassenger() { return false; }
    public boolean isVehicle() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSpectator() { return false; }
    @Nullable public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }

    public void sendSystemMessage(Component message) { }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Only removal counts here; vanilla also checks the invulnerable flag, fire immunity and
     * fall-damage immunity against damage-type tags.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
    public boolean isAttackable() { return true; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void playerTouch(Player player) { }
    public boolean isAlliedTo(Entity other) { return false; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(@Nullable SoundEvent sound, float volume, float pitch) {
        // Sounds play at the block position with no silent check; vanilla uses exact coordinates
        // and skips silent entities.
        if (sound != null) level.playSound(null, blockPosition, sound, getSoundSource(), volume, pitch);
    }

    @Nullable public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        if (captureDrops != null) captureDrops.add(item);
        else level.addFreshEntity(item);
        return item;
    }

    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        // Passengers are not carried and no NeoForge travel event is posted, unlike the real
        // method.
        if (!(level instanceof ServerLevel) || isRemoved()) return null;
        ServerLevel destination = transition.newLevel();
        Entity copy = type.create(destination);
        if (copy == null) return null;
        copy.restoreFrom(this);
        copy.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), copy.getXRot());
        copy.setDeltaMovement(transition.speed());
        remove(RemovalReason.CHANGED_DIMENSION);
        destination.addFreshEntity(copy);
        transition.postDimensionTransition().onTransition(copy);
        return copy;
    }

    public void restoreFrom(Entity entity) { load(entity.saveWithoutId(new CompoundTag())); }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(getX()));
        pos.add(DoubleTag.valueOf(getY()));
        pos.add(DoubleTag.valueOf(getZ()));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        // The name is kept as plain text and reloaded as a literal, losing styling and translation
        // keys; vanilla stores component JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        CompoundTag attachments = serializeAttachments(registryAccess());
        if (attachments != null) tag.put(ATTACHMENTS_KEY, attachments);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rotation = tag.getList("Rotation", 5);
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        customName = tag.contains("CustomName", 8) ? Component.literal(tag.getString("CustomName")) : null;
        customNameVisible = tag.getBoolean("CustomNameVisible");
        if (tag.contains(ATTACHMENTS_KEY, 10)) deserializeAttachments(registryAccess(), tag.getCompound(ATTACHMENTS_KEY));
        readAdditionalSaveData(tag);
    }

    @Override public boolean equals(Object other) { return other instanceof Entity entity && entity.id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position + "]"; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
