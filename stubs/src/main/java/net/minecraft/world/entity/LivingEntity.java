// Stand-in for Minecraft's LivingEntity: attributes, health, hurt/die with drops, attackers, equipment, shield use.
package net.minecraft.world.entity;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.*;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float health;
    protected boolean dead;
    public int deathTime;
    public float yHeadRot;
    protected int lastHurtByPlayerTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    @Nullable private InteractionHand usedHand;
    private int useItemTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributeSupplier = DefaultAttributes.getSupplier(type);
        if (attributeSupplier == null) throw new IllegalStateException("No attributes registered for entity type " + EntityType.getKey(type));
        health = getMaxHealth();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT);
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null && attributeSupplier.hasAttribute(attribute)) {
            instance = attributeSupplier.createInstance(this::onAttributeUpdated, attribute);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    private void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute() == Attributes.MAX_HEALTH && getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public boolean isBaby() { return false; }

    /**
     * Armor items add their defense directly here; vanilla counts them only through modifiers on
     * the armor attribute.
     */
    public int getArmorValue() {
        double armor = getAttributeValue(Attributes.ARMOR);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor() && getItemBySlot(slot).getItem() instanceof ArmorItem item) armor += item.getDefense();
        }
        return (int) Math.floor(armor);
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void tick() {
        super.tick();
        // aiStep runs only on the server here; vanilla calls it on both sides.
        if (!level().isClientSide()) {
            updateUsingItem();
            aiStep();
        }
    }

    public void aiStep() { if (!isDeadOrDying()) serverAiStep(); }

    protected void serverAiStep() { }
    protected void tickDeath() { if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            amount = 0.0F;
            blocked = true;
        }
        // A hit during cooldown is refused outright here; vanilla still applies any excess over
        // the last hit and checks a bypasses-cooldown damage tag, not one message id.
        if (invulnerableTime > 10 && !"genericKill".equals(source.getMsgId())) return false;
        invulnerableTime = 20;
        actuallyHurt(source, amount);
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) setLastHurtByMob(living);
        if (attacker instanceof Player) lastHurtByPlayerTime = 100;
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1.0F, 1.0F);
            die(source);
        } else {
            playSound(getHurtSound(source), 1.0F, 1.0F);
        }
        return !blocked || amount > 0.0F;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return;
        // No armor, enchantment or absorption reduction happens here; the raw amount comes off
        // health.
        if (amount != 0.0F) setHealth(getHealth() - amount);
    }

    public boolean isDamageSourceBlocked(DamageSource source) {
        Vec3 from = source.getSourcePosition();
        // Only the genericKill id skips the shield here; vanilla checks a bypasses-shield damage
        // tag.
        if (!isBlocking() || from == null || "genericKill".equals(source.getMsgId())) return false;
        Vec3 look = calculateViewVector(0.0F, yHeadRot);
        double dx = getX() - from.x, dz = getZ() - from.z;
        double length = Math.sqrt(dx * dx + dz * dz);
        return length > 1.0E-4 && (dx * look.x + dz * look.z) / length < 0.0;
    }

    /**
     * No death event, kill credit or experience in this stub; only the drops run.
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Unlike NeoForge, no experience drops and loot ignores the mob-loot game rule.
        captureDrops(new ArrayList<>());
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        dropFromLootTable(source, recentlyHit);
        dropCustomDeathLoot(level, source, recentlyHit);
        dropEquipment();
        Collection<ItemEntity> drops = captureDrops(null);
        Event event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit));
        if (!(event instanceof ICancellableEvent cancellable && cancellable.isCanceled())) drops.forEach(level::addFreshEntity);
    }

    /**
     * No loot table is rolled in this stub, unlike vanilla.
     */
    protected void dropFromLootTable(DamageSource source, boolean recentlyHit) { }
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }
    protected void dropEquipment() { }
    public boolean shouldDropExperience() { return !isBaby(); }
    @Nullable protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    @Nullable protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    public boolean hasLineOfSight(Entity entity) {
        if (entity.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    @Nullable public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = tickCount;
    }

    public void swing(InteractionHand hand) { } // no arm animation here

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        return equipable != null ? equipable.getEquipmentSlot() : EquipmentSlot.MAINHAND;
    }

    public boolean hasInfiniteMaterials() { return false; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            usedHand = hand;
            useItemTicks = 0;
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        usedHand = null;
        useItemTicks = 0;
    }

    public boolean isUsingItem() { return usedHand != null; }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        // The held stack must be the same object here; vanilla only needs the same item and counts
        // remaining use down.
        if (getItemInHand(usedHand) == useItem && !useItem.isEmpty()) useItemTicks++;
        else stopUsingItem();
    }

    /**
     * Only ShieldItem counts; NeoForge asks the item whether it can shield-block.
     */
    public boolean isBlocking() { return isUsingItem() && useItem.getItem() instanceof ShieldItem && useItemTicks >= 5; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        CompoundTag bases = new CompoundTag();
        // Only base values are saved, keyed by attribute id; vanilla saves a list with modifiers
        // too.
        attributes.forEach((attribute, instance) -> bases.putDouble(BuiltInRegistries.ATTRIBUTE.getKey(attribute.value()).toString(), instance.getBaseValue()));
        tag.put("Attributes", bases);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag bases = tag.getCompound("Attributes");
        for (String name : bases.getAllKeys()) {
            BuiltInRegistries.ATTRIBUTE.getHolder(ResourceKey.create(Registries.ATTRIBUTE, ResourceLocation.parse(name))).map(this::getAttribute)
                    .ifPresent(instance -> instance.setBaseValue(bases.getDouble(name)));
        }
        if (tag.contains("Health", 99)) setHealth(tag.getFloat("Health"));
    }
}
