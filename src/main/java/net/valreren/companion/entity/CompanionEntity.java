/*
 * A player-owned pathfinding mob whose owner, skin, behavior mode and current task are held in
 * synced entity data, while the stay position, task anchor, task counters and timers are plain
 * server-side fields. Each tick counts down the teleport cooldown, and on the server it clears
 * dead targets, abandons tasks that stall too long and runs a mood check every 40 ticks that may
 * send dialogue to the owner. Right-clicks by the owner feed the companion, toggle follow and
 * stay, or open its menu. On death it snapshots its items into a remains item, empties itself and
 * reports the death to the owner's ownership data. The items, ids, mode and task survive saving
 * through the two NBT methods.
 */
package net.valreren.companion.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.valreren.companion.CompanionMod;
import net.valreren.companion.ai.CompanionMeleeAttackGoal;
import net.valreren.companion.ai.CompanionStrollGoal;
import net.valreren.companion.ai.FollowOwnerGoal;
import net.valreren.companion.ai.ProtectOwnerGoal;
import net.valreren.companion.ai.ReturnToStayPositionGoal;
import net.valreren.companion.ai.TeleportToOwnerGoal;
import net.valreren.companion.ai.task.CollectItemsGoal;
import net.valreren.companion.ai.task.DefendAreaGoal;
import net.valreren.companion.ai.task.DepositItemsGoal;
import net.valreren.companion.ai.task.GatherFoodGoal;
import net.valreren.companion.ai.task.GatherWoodGoal;
import net.valreren.companion.ai.task.HarvestCropsGoal;
import net.valreren.companion.ai.task.PlantCropsGoal;
import net.valreren.companion.config.CompanionConfig;
import net.valreren.companion.data.CompanionOwnership;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.inventory.CompanionEquipmentContainer;
import net.valreren.companion.inventory.CompanionMenu;
import net.valreren.companion.item.CompanionRemainsItem;
import net.valreren.companion.registry.ModItems;
import net.valreren.companion.skin.CompanionSkin;
import net.valreren.companion.task.CompanionTask;
import net.valreren.companion.util.CompanionInventory;
import net.valreren.companion.util.ItemAmounts;

/**
 * A player-owned companion mob that follows or stays, fights, works on tasks, carries
 * storage and leaves a remains item when it dies.
 */
public class CompanionEntity extends PathfinderMob implements OwnableEntity, MenuProvider {

    /**
     * Slot count of the storage container; it is also the storage share of the snapshot list built
     * by collectAllItems.
     */
    public static final int STORAGE_SIZE = 21;
    public static final int MAX_NAME_LENGTH = 24;

    /**
     * Horizontal reach a vanilla mob's attack box already has; only the configured reach beyond
     * this is added to the box.
     */
    private static final double VANILLA_MOB_ATTACK_REACH = Math.sqrt(2.04) - 0.6;

    /** Vertical growth of the attack box when extra reach is applied. */
    private static final double VERTICAL_ATTACK_REACH = 0.5;

    /**
     * The owner is synced so that the client can run isOwnedBy when it predicts the result of a
     * right-click in mobInteract.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID =
            SynchedEntityData.defineId(CompanionEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * The skin travels as its serialized string, and getSkin parses it again on every call.
     */
    private static final EntityDataAccessor<String> DATA_SKIN =
            SynchedEntityData.defineId(CompanionEntity.class, EntityDataSerializers.STRING);

    /**
     * Main inventory, saved under "Storage" and emptied into the remains on death.
     */
    private final SimpleContainer storage = new SimpleContainer(STORAGE_SIZE);
    /**
     * Built around this entity and exposed through getEquipmentContainer as a plain Container.
     */
    private final CompanionEquipmentContainer equipment = new CompanionEquipmentContainer(this);

    /** Persistent identity of this companion. */
    private UUID companionId = UUID.randomUUID();
    /**
     * Set only by setBehaviorMode when entering STAY, to the block the companion stands on, and
     * cleared for any other mode. getAnchorPosition reads it only while the mode is STAY.
     */
    @Nullable
    private BlockPos stayPosition;
    /**
     * Counts down once per tick in tick() until it reaches zero, and canTeleportNow allows a
     * teleport once it is zero or below.
     */
    private int teleportCooldown;

    /**
     * Persistence is required so that the companion is never despawned.
     */
    public CompanionEntity(EntityType<? extends CompanionEntity> type, Level level) {
        super(type, level);
        this.setPersistenceRequired();
        this.setCustomNameVisible(true);
        // never drop equipment through the vanilla drop chances
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // With zero drop chances and the empty dropEquipment, equipped items can leave the
            // companion only through the remains item.
            this.setDropChance(slot, 0.0f);
        }
        // Runs after super(), because the navigation it adjusts is created by the superclass
        // constructor.
        configurePathfinding();
    }

    private void configurePathfinding() {
        // Door handling is enabled only when the navigation is ground navigation.
        if (this.getNavigation() instanceof GroundPathNavigation nav) {
            nav.setCanOpenDoors(true);
            nav.setCanPassDoors(true);
        }
        // A malus of -1 marks a node type as impassable, and positive values only make it
        // costlier. Squares next to fire, other hazards and powder snow cost 16, so they are
        // avoided but still usable.
        setPathfindingMalus(PathType.DANGER_FIRE, 16.0f);
        // Burning blocks, lava, damaging blocks and powder snow itself are closed to paths
        // entirely.
        setPathfindingMalus(PathType.DAMAGE_FIRE, -1.0f);
        setPathfindingMalus(PathType.LAVA, -1.0f);
        setPathfindingMalus(PathType.DANGER_OTHER, 16.0f);
        setPathfindingMalus(PathType.DAMAGE_OTHER, -1.0f);
        setPathfindingMalus(PathType.POWDER_SNOW, -1.0f);
        setPathfindingMalus(PathType.DANGER_POWDER_SNOW, 16.0f);
        // Companions should wade/cross water rather than refuse to leave shore.
        setPathfindingMalus(PathType.WATER, 8.0f);
        setPathfindingMalus(PathType.WATER_BORDER, 8.0f);
    }

    @Override
    protected void registerGoals() {
        // A lower number means higher priority, and a running goal yields only to a lower-numbered
        // goal that needs the same control flags. Floating at 0 and melee at 1 therefore override
        // teleporting and all work.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CompanionMeleeAttackGoal(this, 1.1, true));
        this.goalSelector.addGoal(2, new TeleportToOwnerGoal(this));
        // All six work goals share priority 3, so none of them preempts another. They sit above
        // returning to the stay spot (4) and following (5), so active work keeps those from
        // pulling the companion away.
        this.goalSelector.addGoal(3, new GatherWoodGoal(this));
        this.goalSelector.addGoal(3, new GatherFoodGoal(this));
        this.goalSelector.addGoal(3, new PlantCropsGoal(this));
        this.goalSelector.addGoal(3, new HarvestCropsGoal(this));
        this.goalSelector.addGoal(3, new CollectItemsGoal(this));
        this.goalSelector.addGoal(3, new DepositItemsGoal(this));
        this.goalSelector.addGoal(4, new ReturnToStayPositionGoal(this, 1.0));
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.0));
        this.goalSelector.addGoal(6, new OpenDoorGoal(this, true));
        this.goalSelector.addGoal(7, new CompanionStrollGoal(this, 0.8, 140));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Retaliating against whoever hurt the companion comes first. The two ProtectOwnerGoal
        // instances differ only in their flag and bracket DefendAreaGoal in priority.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new ProtectOwnerGoal(this, false));
        this.targetSelector.addGoal(3, new DefendAreaGoal(this));
        this.targetSelector.addGoal(4, new ProtectOwnerGoal(this, true));
    }

    /**
     * The MAX_HEALTH and ATTACK_DAMAGE base values here are only starting values;
     * applyConfiguredAttributes overwrites both from the config.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.ATTACK_KNOCKBACK, 0.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ARMOR, 0.0)
                .add(Attributes.ARMOR_TOUGHNESS, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0)
                // let it walk up shallow bumps without stopping to jump
                .add(Attributes.STEP_HEIGHT, 0.6);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new companion starts unowned, with the default skin, in FOLLOW mode and with no task.
        // DATA_BEHAVIOR and DATA_TASK are declared further down, but as static fields they are set
        // up when the class loads, before any constructor calls this method.
        builder.define(DATA_OWNER_UUID, Optional.empty());
        builder.define(DATA_SKIN, CompanionSkin.DEFAULT.serialize());
        builder.define(DATA_BEHAVIOR, BehaviorMode.FOLLOW.toByte());
        builder.define(DATA_TASK, CompanionTask.NONE.toByte());
    }

    // --- identity & ownership -------------------------------------------

    public UUID getCompanionId() {
        return companionId;
    }

    /**
     * Replaces the random id assigned at construction. The remains data and the ownership notice
     * in dropRemains carry this id.
     */
    public void setCompanionId(UUID id) {
        this.companionId = id;
    }

    @Nullable
    public UUID getOwnerUUID() {
        // An empty Optional is turned into null for callers.
        return entityData.get(DATA_OWNER_UUID).orElse(null);
    }

    public void setOwnerUUID(@Nullable UUID uuid) {
        entityData.set(DATA_OWNER_UUID, Optional.ofNullable(uuid));
    }

    public boolean isOwnedBy(Player player) {
        UUID owner = getOwnerUUID();
        // A null owner never matches, so nobody counts as the owner of an unowned companion and
        // mobInteract turns every player away.
        return owner != null && owner.equals(player.getUUID());
    }

    @Nullable
    public Player getOwnerInLevel() {
        UUID owner = getOwnerUUID();
        // Searches only this level's players, so an owner who is offline or in another dimension
        // gives null.
        return owner == null ? null : level().getPlayerByUUID(owner);
    }

    public CompanionSkin getSkin() {
        return CompanionSkin.parseOrDefault(entityData.get(DATA_SKIN));
    }

    public void setSkin(CompanionSkin skin) {
        entityData.set(DATA_SKIN, skin.serialize());
    }

    // --- behavior modes --------------------------------------------------

    public BehaviorMode getBehaviorMode() {
        // The synced byte is mapped back through BehaviorMode.byId on every read.
        return BehaviorMode.byId(entityData.get(DATA_BEHAVIOR));
    }

    private static final EntityDataAccessor<Byte> DATA_BEHAVIOR =
            SynchedEntityData.defineId(CompanionEntity.class, EntityDataSerializers.BYTE);

    public void setBehaviorMode(BehaviorMode mode) {
        entityData.set(DATA_BEHAVIOR, mode.toByte());
        // Entering STAY pins the current block. Any other mode drops the pin, so leaving STAY and
        // entering it again pins the new spot.
        if (mode == BehaviorMode.STAY) {
            this.stayPosition = blockPosition();
        } else {
            this.stayPosition = null;
        }
        // Changing mode silently cancels any task (clearTask sends no line), drops the target and
        // stops the current path.
        clearTask();
        setTarget(null);
        getNavigation().stop();
    }

    // --- autonomous-work task state --------------------------------------

    private static final EntityDataAccessor<Byte> DATA_TASK =
            SynchedEntityData.defineId(CompanionEntity.class, EntityDataSerializers.BYTE);

    /** Position the active task is anchored to, if any. */
    @Nullable
    private BlockPos taskAnchor;
    /**
     * Reset by setTask and clearTask and saved with the entity. taskIdleTicks below is not saved,
     * so a reloaded task starts with a fresh timeout.
     */
    private int taskProgress;
    /** Ticks since the active task last made progress. */
    private int taskIdleTicks;

    public CompanionTask getTask() {
        return CompanionTask.byId(entityData.get(DATA_TASK));
    }

    /** True while the companion has an active task. */
    public boolean isWorking() {
        return !getTask().isIdle();
    }

    public void setTask(CompanionTask task, @Nullable BlockPos anchor) {
        entityData.set(DATA_TASK, task.toByte());
        // Stored as an immutable copy, so a mutable BlockPos the caller keeps changing cannot move
        // the anchor.
        this.taskAnchor = anchor == null ? null : anchor.immutable();
        // Unlike clearTask, starting a task also drops the current target.
        this.taskProgress = 0;
        this.taskIdleTicks = 0;
        setTarget(null);
        getNavigation().stop();
    }

    public void clearTask() {
        entityData.set(DATA_TASK, CompanionTask.NONE.toByte());
        this.taskAnchor = null;
        this.taskProgress = 0;
        this.taskIdleTicks = 0;
        getNavigation().stop();
    }

    @Nullable
    public BlockPos getTaskAnchor() {
        return taskAnchor;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public void addTaskProgress(int amount) {
        // Counting progress also resets the idle timer, so a task that keeps adding progress never
        // times out.
        this.taskProgress += amount;
        markTaskProgress();
    }

    /** Resets the idle timer that makes a stuck task give up. */
    public void markTaskProgress() {
        this.taskIdleTicks = 0;
    }

    /** Where the companion should keep to: its task anchor while working, else the stay position. */
    @Nullable
    public BlockPos getAnchorPosition() {
        CompanionTask task = getTask();
        // An anchored task with a null anchor falls through to the STAY rule, and outside STAY
        // that gives null.
        if (task.isAnchored() && taskAnchor != null) {
            return taskAnchor;
        }
        return getBehaviorMode() == BehaviorMode.STAY ? stayPosition : null;
    }

    /** How far from {@link #getAnchorPosition()} the companion may wander. */
    public double getAnchorRadius() {
        CompanionTask task = getTask();
        if (task.isAnchored() && taskAnchor != null) {
            // Work anchors allow half again the configured work radius; for example, a WORK_RADIUS
            // of 10 gives 15.
            return CompanionConfig.WORK_RADIUS.get() * 1.5;
        }
        // Returns the stay radius even when getAnchorPosition is null, so callers must check the
        // position first.
        return getStayRadius();
    }

    // --- dialogue / mood -------------------------------------------------

    /** Per-line delay before the same line can be repeated. */
    private static final int DIALOGUE_REPEAT_TICKS = 200;
    /**
     * serverTick runs its dialogue checks once every this many ticks.
     */
    private static final int MOOD_INTERVAL = 40;
    /**
     * With the default 20 max health, the low-health line triggers below 7 health.
     */
    private static final float LOW_HEALTH_FRACTION = 0.35f;
    /** Only chatter when the owner is this close. */
    private static final double CHATTER_DISTANCE = 16.0;

    /**
     * Both timers start at zero and are not saved, so the first server tick after creation or
     * loading already runs a mood check and an ambient check.
     */
    private int moodTimer;
    private int ambientTimer;
    @Nullable
    private CompanionDialogue lastSpokenLine;
    private int lastSpokenLineTick;

    /**
     * Sends a line to the owner as a system message, prefixed with the companion's name, with
     * {@code args} filled into the line. The same line is not repeated within
     * {@link #DIALOGUE_REPEAT_TICKS} ticks.
     */
    public void say(CompanionDialogue line, Object... args) {
        // Dialogue is server-only and obeys the global switch in CompanionDialogue.
        if (level().isClientSide() || !CompanionDialogue.enabled()) {
            return;
        }
        // The owner must be a ServerPlayer in this same level, or nothing is sent.
        if (!(getOwnerInLevel() instanceof ServerPlayer owner)) {
            return;
        }
        // Only the most recent line is remembered, so lines A, B, A in a row all go out.
        // LOW_HEALTH is re-checked every 40 ticks: said at tick 1000, it is blocked at 1040 (40 <
        // 200) and sent again at 1200.
        if (line == lastSpokenLine && tickCount - lastSpokenLineTick < DIALOGUE_REPEAT_TICKS) {
            return;
        }
        // The repeat record changes only when a message is actually sent.
        lastSpokenLine = line;
        lastSpokenLineTick = tickCount;
        owner.sendSystemMessage(
                CompanionDialogue.format(getCompanionName(), line.pick(getRandom(), args)));
    }

    /** Mood lines (low health) and ambient chatter, checked every {@link #MOOD_INTERVAL} ticks. */
    private void serverTick() {
        // Targets that have died are dropped before anything else on each server tick.
        LivingEntity target = getTarget();
        if (target != null && !target.isAlive()) {
            setTarget(null);
        }

        // Give up a task that has made no progress for too long.
        if (isWorking() && !getTask().isStanding() && ++taskIdleTicks > CompanionConfig.TASK_TIMEOUT_TICKS.get()) {
            // taskIdleTicks rises only while a non-standing task is active, because the &&
            // conditions short-circuit before the increment. With a timeout of 600, a task with no
            // progress gives up on its 601st tick.
            finishTask(CompanionDialogue.ORDER_GAVE_UP);
        }

        // The task timeout above runs every tick, but everything below runs only when this
        // countdown expires, once per MOOD_INTERVAL.
        if (--moodTimer > 0) {
            return;
        }
        moodTimer = MOOD_INTERVAL;

        // When low health is reported, the method returns before the ambient countdown, so idle
        // chatter pauses while health stays low.
        if (getHealth() < getMaxHealth() * LOW_HEALTH_FRACTION) {
            say(CompanionDialogue.LOW_HEALTH);
            return; // one line per mood check is enough
        }
        if (--ambientTimer <= 0) {
            // The ambient timer counts mood checks rather than ticks, and integer division rounds
            // down. A config of 1200 ticks gives 30 checks, 100 ticks gives 2 checks (80 ticks),
            // and anything under 40 gives the floor of 1, so every check.
            ambientTimer = Math.max(1, CompanionConfig.AMBIENT_DIALOGUE_TICKS.get() / MOOD_INTERVAL);
            // The timer resets even when nothing is said, so a working companion or a far-away
            // owner waits a full period for the next chance.
            if (!isWorking() && isOwnerNearby()) {
                say(CompanionDialogue.IDLE);
            }
        }
    }

    private boolean isOwnerNearby() {
        Player owner = getOwnerInLevel();
        // Squared distances avoid a square root: 16 blocks compares against 256.
        return owner != null && distanceToSqr(owner) < CHATTER_DISTANCE * CHATTER_DISTANCE;
    }

    public double getStayRadius() {
        // Reads the config on every call, so changes apply at once.
        return CompanionConfig.STAY_RADIUS.get();
    }

    public Component getCompanionName() {
        Component custom = getCustomName();
        // Falls back to the entity type's name when no custom name is set.
        return custom != null ? custom : this.getType().getDescription();
    }

    public void setCompanionName(String name) {
        // The name is stored as a literal, untranslated component and kept visible.
        setCustomName(Component.literal(name));
        setCustomNameVisible(true);
    }

    // --- inventories -----------------------------------------------------

    public SimpleContainer getStorage() {
        // Returns the live container, so changes made by callers change the companion's inventory.
        return storage;
    }

    public Container getEquipmentContainer() {
        return equipment;
    }

    // --- task helpers ----------------------------------------------------

    /**
     * Stores {@code stack} into main inventory and advances any active task that collects
     * items. Returns the remainder that did not fit.
     */
    public ItemStack collect(ItemStack stack) {
        // The stored count is the offered count minus what is left over. Offering 64 with 10 left
        // over counts 54, and if nothing fits the task is not touched at all.
        ItemStack remainder = CompanionInventory.store(this, stack);
        int stored = stack.getCount() - remainder.getCount();
        if (stored <= 0) {
            return remainder;
        }
        // Any stored item resets the idle timer, but progress counts only food during GATHER_FOOD
        // and any item during COLLECT_ITEMS.
        markTaskProgress();
        CompanionTask task = getTask();
        if (task == CompanionTask.GATHER_FOOD && CompanionInventory.isFood(stack)) {
            addTaskProgress(stored);
        } else if (task == CompanionTask.COLLECT_ITEMS) {
            addTaskProgress(stored);
        }
        return remainder;
    }

    /**
     * Heals the companion with food, consuming nothing — the caller decides. Returns false if
     * already at full health.
     */
    public boolean feed(ItemAmounts.ItemAmount food) {
        // A full-health companion refuses food, and mobInteract then leaves the held item alone.
        if (getHealth() >= getMaxHealth()) {
            return false;
        }
        // Vanilla heal caps health at the maximum, so surplus food value is lost.
        heal(food.amount());
        // (nextFloat() - 0.5) * 0.2 lies in [-0.1, 0.1), so the pitch ranges from 0.9 up to just
        // under 1.1.
        playSound(SoundEvents.GENERIC_EAT, 1.0f, 1.0f + (getRandom().nextFloat() - 0.5f) * 0.2f);
        // sendParticles exists only on ServerLevel and sends the particles out to nearby clients.
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    getX(), getY() + getBbHeight() * 0.7, getZ(), 6, 0.3, 0.3, 0.3, 0.02);
        }
        return true;
    }

    /**
     * Ends the active task with a closing line and returns to idle. Does nothing when no task
     * is active.
     */
    public void finishTask(CompanionDialogue line, Object... args) {
        // Guarded so that no closing line is sent when no task is active.
        if (!isWorking()) {
            return;
        }
        say(line, args);
        clearTask();
    }

    // --- teleport --------------------------------------------------------

    public boolean canTeleportNow() {
        return teleportCooldown <= 0;
    }

    public void markTeleported() {
        // The cooldown length is read from the config at the moment of teleporting.
        teleportCooldown = CompanionConfig.TELEPORT_COOLDOWN_TICKS.get();
    }

    // --- config -> runtime -----------------------------------------------

    @Override
    public void tick() {
        // super.tick() runs first, and it includes the AI step that may read the cooldown.
        super.tick();
        if (teleportCooldown > 0) {
            teleportCooldown--;
        }
        if (!level().isClientSide()) {
            serverTick();
        }
    }

    /** Pulls values from {@link CompanionConfig} into live attributes. */
    public void applyConfiguredAttributes() {
        AttributeInstance max = getAttribute(Attributes.MAX_HEALTH);
        if (max != null) {
            double base = CompanionConfig.BASE_HEALTH.get();
            if (max.getBaseValue() != base) {
                boolean wasFull = getHealth() >= getMaxHealth();
                max.setBaseValue(base);
                if (wasFull) {
                    setHealth(getMaxHealth());
                }
            }
        }
        AttributeInstance attackDamage = getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackDamage != null) {
            attackDamage.setBaseValue(CompanionConfig.BASE_ATTACK_DAMAGE.get());
        }
    }

    // --- interaction & menu ----------------------------------------------

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The client predicts the result: the owner gets SUCCESS, everyone else PASS. This works
        // because the owner UUID is synced.
        if (level().isClientSide()) {
            return isOwnedBy(player) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        if (!isOwnedBy(player)) {
            // The true flag shows the message on the action bar. PASS lets any other handling of
            // the click go on.
            player.displayClientMessage(Component.translatable("message.companion.not_owner"), true);
            return InteractionResult.PASS;
        }

        ItemStack held = player.getItemInHand(hand);

        // Feeding takes priority and works regardless of sneaking.
        Optional<ItemAmounts.ItemAmount> food = ItemAmounts.healingFor(held.getItem());
        // Food is checked before sneaking, so a sneaking owner holding food feeds rather than
        // toggles the mode.
        if (food.isPresent()) {
            if (!feed(food.get())) {
                // Already healthy: consume the click without using the food.
                player.displayClientMessage(Component.translatable("message.companion.already_healthy"), true);
                // CONSUME ends the click here without using up the item.
                return InteractionResult.CONSUME;
            }
            // Players in creative build mode keep their food.
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            say(CompanionDialogue.THANKS_FOOD);
            return InteractionResult.CONSUME;
        }

        // Shift + interact toggles follow/stay mode, with status feedback.
        if (player.isSecondaryUseActive()) {
            // Only FOLLOW goes to STAY; any other mode switches to FOLLOW.
            BehaviorMode next = getBehaviorMode() == BehaviorMode.FOLLOW ? BehaviorMode.STAY : BehaviorMode.FOLLOW;
            // Captured first, because setBehaviorMode clears the task and isWorking would read
            // false afterwards.
            boolean wasWorking = isWorking();
            setBehaviorMode(next); // also cancels a pending order
            player.displayClientMessage(Component.translatable(next.statusTranslationKey()), true);
            // A cancelled order takes precedence over announcing the new mode.
            say(wasWorking ? CompanionDialogue.ORDER_CANCELLED
                    : next == BehaviorMode.FOLLOW ? CompanionDialogue.FOLLOWING : CompanionDialogue.STAYING);
            return InteractionResult.CONSUME;
        }

        // Plain interact opens the management menu.
        if (player instanceof ServerPlayer serverPlayer) {
            // The entity's network id is written into the menu-opening data so that the receiving
            // side can read which companion the menu is for.
            serverPlayer.openMenu(this, buffer -> buffer.writeVarInt(getId()));
        }
        // Returns CONSUME even when the player is not a ServerPlayer and no menu opens.
        return InteractionResult.CONSUME;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Called by openMenu on the server when the menu is created.
        return new CompanionMenu(containerId, playerInventory, this);
    }

    // --- combat ----------------------------------------------------------

    /** Never attack allies (see {@link #isAlliedTo(Entity)}). */
    @Override
    public boolean canAttack(LivingEntity target) {
        // Allies are excluded before the vanilla targeting checks run.
        return !isAlliedTo(target) && super.canAttack(target);
    }

    /**
     * Grows the vanilla melee box so that it reaches the configured attack reach; when the
     * configured reach is not beyond vanilla, the vanilla box is used unchanged.
     */
    @Override
    protected AABB getAttackBoundingBox() {
        // Vanilla reach is about sqrt(2.04) - 0.6 ≈ 0.828. A configured reach of 2.0 inflates the
        // box by about 1.172 on each horizontal side and by 0.5 vertically, while a reach of 0.5
        // gives a negative extra and the box is left as it is.
        double extra = CompanionConfig.ATTACK_REACH.get() - VANILLA_MOB_ATTACK_REACH;
        if (extra <= 0.0) {
            return super.getAttackBoundingBox();
        }
        return super.getAttackBoundingBox().inflate(extra, VERTICAL_ATTACK_REACH, extra);
    }

    // --- friendly fire & allies ------------------------------------------

    /** The owner and other companions of the same owner count as allies. */
    @Override
    public boolean isAlliedTo(Entity other) {
        // A companion is always its own ally.
        if (other == this) {
            return true;
        }
        UUID ownerUUID = getOwnerUUID();
        if (ownerUUID != null) {
            // Companions that share the same non-null owner are allies; unowned ones get only the
            // vanilla rule.
            if (other instanceof Player player && ownerUUID.equals(player.getUUID())) {
                return true;
            }
            if (other instanceof CompanionEntity companion && ownerUUID.equals(companion.getOwnerUUID())) {
                return true;
            }
        }
        return super.isAlliedTo(other);
    }

    /** The owner cannot damage their own companion unless in creative mode. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // getEntity gives the causing entity, so arrows the owner shoots are blocked as well. A
        // blocked hit returns false and deals no damage.
        if (source.getEntity() instanceof Player player && isOwnedBy(player) && !player.isCreative()) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /** Equipment is not dropped on death; it is kept in the remains item instead. */
    @Override
    protected void dropEquipment() {
        // intentionally empty
    }

    @Override
    public void die(DamageSource source) {
        // Remains drop only on the server and only when this call is what turns the companion
        // dead, so repeat die calls drop nothing more.
        boolean aliveBefore = !this.dead;
        super.die(source);
        if (!level().isClientSide() && aliveBefore && this.dead) {
            dropRemains();
        }
    }

    /**
     * Drops a remains item holding a snapshot of the companion, then empties its equipment and
     * storage and tells the owner's ownership data that it died.
     */
    private void dropRemains() {
        // The snapshot must be taken before the slots are cleared below; clearing first would
        // leave the remains empty.
        CompanionRemainsData remains = CompanionRemainsData.of(this);

        // Empty everything so the items exist only inside the remains.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Clearing every slot and the storage leaves the items only inside the remains, so
            // nothing else can drop copies of them.
            setItemSlot(slot, ItemStack.EMPTY);
        }
        storage.clearContent();

        spawnAtLocation(CompanionRemainsItem.of(remains, ModItems.COMPANION_REMAINS.get()));

        Player owner = getOwnerInLevel();
        if (owner != null) {
            // An owner who is offline or in another level is not notified from here.
            CompanionOwnership.onCompanionDied(owner, remains.companionId());
        }
        CompanionMod.LOGGER.info("[Companion] Companion {} died, remains dropped at {}",
                remains.companionId(), blockPosition());
    }

    @Override
    public boolean shouldDropExperience() {
        // Killing a companion gives no experience.
        return false;
    }

    /** Companions never despawn. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Together with setPersistenceRequired in the constructor, this keeps companions loaded.
        return false;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        // The companion uses the player's hurt and death sounds.
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }

    @Override
    public boolean isPushable() {
        return true;
    }

    // --- persistence -----------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Positions are saved as packed longs. Owner, stay position and task anchor are saved only
        // when set, and taskIdleTicks and the dialogue timers are not saved.
        super.addAdditionalSaveData(tag);
        tag.putUUID("CompanionId", companionId);
        UUID owner = getOwnerUUID();
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putString("Skin", getSkin().serialize());
        tag.putByte("BehaviorMode", getBehaviorMode().toByte());
        if (stayPosition != null) {
            tag.putLong("StayPosition", stayPosition.asLong());
        }
        tag.putByte("Task", getTask().toByte());
        if (taskAnchor != null) {
            tag.putLong("TaskAnchor", taskAnchor.asLong());
        }
        tag.putInt("TaskProgress", taskProgress);
        tag.putInt("TeleportCooldown", teleportCooldown);
        // Item data needs the registry access to be encoded.
        tag.put("Storage", storage.createTag(registryAccess()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Without a saved id, the random id given at construction is kept.
        if (tag.hasUUID("CompanionId")) {
            this.companionId = tag.getUUID("CompanionId");
        }
        // Always written, so a tag with no "Owner" clears any owner.
        setOwnerUUID(tag.hasUUID("Owner") ? tag.getUUID("Owner") : null);
        // A missing skin keeps the current one, which is the default on a fresh entity.
        if (tag.contains("Skin", Tag.TAG_STRING)) {
            setSkin(CompanionSkin.parseOrDefault(tag.getString("Skin")));
        }
        // getByte returns 0 for a missing key, and byId decides what 0 means. Writing entity data
        // directly, instead of calling setBehaviorMode, keeps loading from re-pinning the stay
        // position, clearing the task or stopping navigation.
        entityData.set(DATA_BEHAVIOR, BehaviorMode.byId(tag.getByte("BehaviorMode")).toByte());
        this.stayPosition = tag.contains("StayPosition", Tag.TAG_LONG)
                ? BlockPos.of(tag.getLong("StayPosition"))
                : null;
        // Set directly too, because setTask would reset the loaded progress and anchor.
        entityData.set(DATA_TASK, CompanionTask.byId(tag.getByte("Task")).toByte());
        this.taskAnchor = tag.contains("TaskAnchor", Tag.TAG_LONG)
                ? BlockPos.of(tag.getLong("TaskAnchor"))
                : null;
        // Missing ints read as 0.
        this.taskProgress = tag.getInt("TaskProgress");
        this.teleportCooldown = tag.getInt("TeleportCooldown");
        storage.fromTag(tag.getList("Storage", Tag.TAG_COMPOUND), registryAccess());
        // Applied after the superclass has loaded health and attributes, so changed config values
        // reach companions saved earlier. A full-health companion is refilled to the new maximum.
        applyConfiguredAttributes();
    }

    /**
     * Snapshots the whole kit — equipped slots then the 21 storage slots, in a fixed order.
     * Mirrors {@link #restoreAllItems} ordering exactly.
     */
    public List<ItemStack> collectAllItems() {
        // Capacity is the equipment slots plus the 21 storage slots.
        List<ItemStack> items = new ArrayList<>(CompanionEquipmentContainer.SIZE + STORAGE_SIZE);
        for (EquipmentSlot slot : CompanionEquipmentContainer.SLOT_ORDER) {
            // Copies keep the snapshot independent of the live stacks.
            items.add(getItemBySlot(slot).copy());
        }
        for (int i = 0; i < storage.getContainerSize(); i++) {
            items.add(storage.getItem(i).copy());
        }
        return items;
    }

    /** Re-equips a snapshot taken by {@link #collectAllItems()}, in the same order. */
    public void restoreAllItems(List<ItemStack> items) {
        // A single running index covers both loops, so equipment fills the front of the list and
        // storage the rest.
        int i = 0;
        for (EquipmentSlot slot : CompanionEquipmentContainer.SLOT_ORDER) {
            setItemSlot(slot, itemAt(items, i++));
        }
        for (int s = 0; s < storage.getContainerSize(); s++) {
            storage.setItem(s, itemAt(items, i++));
        }
    }

    /**
     * Indices past the end of the list give EMPTY, so a short list empties the remaining slots,
     * and entries beyond the slot count are ignored.
     */
    private static ItemStack itemAt(List<ItemStack> items, int index) {
        return index < items.size() ? items.get(index).copy() : ItemStack.EMPTY;
    }

    /** True when the companion is in a server level. */
    public boolean isServerSide() {
        // Tests the level's type rather than the client-side flag.
        return level() instanceof ServerLevel;
    }
}
