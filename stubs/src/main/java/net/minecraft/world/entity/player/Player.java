// Stand-in for Minecraft's Player: profile, inventory and menus, abilities, cooldowns, attacking, interacting, dropping.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final int ARMOR_START = 36;
    private static final int OFFHAND_SLOT = 40;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub. In Minecraft it depends on the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public void displayClientMessage(Component message, boolean actionBar) { }
    public OptionalInt openMenu(MenuProvider menu, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }
    public void closeContainer() { containerMenu = inventoryMenu; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        inventory.tick();
        cooldowns.tick();
        if (!isAlive() || isSpectator()) return;
        for (Entity entity : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) entity.playerTouch(this);
    }

    /**
     * Deals plain attack damage only. There are no criticals, sweeps, knockback or attack-strength
     * scaling, and no damage is dealt to anything that isn't attackable.
     */
    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        if (target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE))) setLastHurtMob(target);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Only a kill whose message id is genericKill gets past invulnerability here. Minecraft
        // instead checks whether the damage type bypasses invulnerability.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !"genericKill".equals(source.getMsgId());
    }

    @Override public boolean canBeSeenAsEnemy() { return !abilities.invulnerable && super.canBeSeenAsEnemy(); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PLAYER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PLAYER_DEATH; }

    /**
     * Only entity.interact is tried. Minecraft also tries the held item's own use on a living
     * entity when this returns PASS.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        ItemStack stack = getItemInHand(hand);
        int count = stack.getCount();
        InteractionResult result = entity.interact(this, hand);
        if (result == InteractionResult.PASS) return InteractionResult.PASS;
        if (abilities.instabuild && stack == getItemInHand(hand) && stack.getCount() < count) stack.setCount(count);
        return result;
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(OFFHAND_SLOT);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.getItem(ARMOR_START + slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(OFFHAND_SLOT, stack);
            case BODY -> { }
            default -> inventory.setItem(ARMOR_START + slot.getIndex(), stack);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (inventory.getItem(i).isEmpty()) continue;
            CompoundTag slot = new CompoundTag();
            // Saves the raw container index 0 to 40. Minecraft writes armour as slot 100 and up
            // and the offhand as slot 150, so these saves are not interchangeable.
            slot.putByte("Slot", (byte) i);
            slot.put("Item", inventory.getItem(i).save(registryAccess()));
            items.add(slot);
        }
        tag.put("Inventory", items);
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ListTag items = tag.getList("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slot = items.getCompound(i);
            ItemStack.parse(registryAccess(), slot.getCompound("Item")).ifPresent(stack -> inventory.setItem(slot.getByte("Slot") & 255, stack));
        }
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
