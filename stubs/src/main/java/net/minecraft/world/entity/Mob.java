// Stand-in for Minecraft's Mob: goal selectors, navigation, look control, target, melee reach, equipment and drop chances.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;

public abstract class Mob extends LivingEntity {
    /**
     * The serverAiStep below ticks no sensing, move control or jump control, unlike Minecraft's
     * Mob. Navigation sets the position itself, and LookControl turns the head.
     */
    private static final double DEFAULT_ATTACK_REACH = Math.sqrt(2.04F) - 0.6F;
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    @Nullable private LivingEntity target;
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    private final Map<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.EMPTY);
        Arrays.fill(dropChances, 0.085F);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    protected void registerGoals() { }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }

    @Override
    protected void serverAiStep() {
        if ((tickCount + getId()) % 2 != 0 && tickCount > 1) {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            goalSelector.tick();
        }
        navigation.tick();
        customServerAiStep();
        lookControl.tick();
    }

    protected void customServerAiStep() { }
    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public int getMaxHeadXRot() { return 40; }
    public int getHeadRotSpeed() { return 10; }

    public float getPathfindingMalus(PathType type) {
        Float malus = pathfindingMalus.get(type);
        return malus == null ? type.getMalus() : malus;
    }

    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        InteractionResult result = mobInteract(player, hand);
        return result != InteractionResult.PASS ? result : super.interact(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Only attack damage is applied here. Unlike Minecraft's Mob, ATTACK_KNOCKBACK, enchantment
     * effects and fire are never applied to the target.
     */
    public boolean doHurtTarget(Entity target) {
        boolean hurt = target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    protected AABB getAttackBoundingBox() { return getBoundingBox().inflate(DEFAULT_ATTACK_REACH, 0.0, DEFAULT_ATTACK_REACH); }

    public boolean isWithinMeleeAttackRange(LivingEntity entity) { return getAttackBoundingBox().intersects(entity.getBoundingBox()); }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment[slot.ordinal()]; }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && dropChances[slot.ordinal()] > random.nextFloat()) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag items = new CompoundTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!getItemBySlot(slot).isEmpty()) items.put(slot.getName(), getItemBySlot(slot).save(registryAccess()));
        }
        tag.put("Equipment", items);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag items = tag.getCompound("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            setItemSlot(slot, items.contains(slot.getName())
                    ? ItemStack.parse(registryAccess(), items.getCompound(slot.getName())).orElse(ItemStack.EMPTY) : ItemStack.EMPTY);
        }
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        super.readAdditionalSaveData(tag);
    }
}
