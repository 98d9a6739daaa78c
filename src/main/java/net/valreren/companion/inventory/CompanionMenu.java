package net.valreren.companion.inventory;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.valreren.companion.dialogue.CompanionDialogue;
import net.valreren.companion.entity.BehaviorMode;
import net.valreren.companion.entity.CompanionEntity;
import net.valreren.companion.registry.ModMenus;
import net.valreren.companion.task.CompanionOrders;
import net.valreren.companion.task.CompanionTask;

/**
 * The container menu of a companion, linked to a live companion by its entity id.
 *
 * <p>Slot layout (global indices):
 * <pre>
 *   0..5     companion equipment  (mainhand, offhand, head, chest, legs, feet)
 *   6..26    companion storage    (21 backpack slots)
 *   27..53   player main          (3 rows of 9)
 *   54..62   player hotbar        (9)
 * </pre>
 *
 * <p>Player slots are positioned to match the vanilla layout.
 *
 * <p>Quick-move (shift-click): clicking a companion slot moves the items into the player's
 * inventory; clicking a player slot moves them into the companion, trying equipment first
 * and then storage.
 *
 * <p>A menu whose companion could not be resolved, or whose companion died, is no longer
 * valid and closes.
 */
public class CompanionMenu extends AbstractContainerMenu {

    /**
     * Ids 2 to 9 are unused and rejected by clickMenuButton's default branch.
     */
    public static final int BUTTON_FOLLOW = 0;
    public static final int BUTTON_STAY = 1;

    /** Button ids of {@code BUTTON_ORDER_BASE + taskId} give any configured job. */
    public static final int BUTTON_ORDER_BASE = 10;

    private static final int EQUIPMENT_SLOTS = CompanionEquipmentContainer.SIZE;
    private static final int STORAGE_SLOTS = CompanionEntity.STORAGE_SIZE;
    /**
     * With 6 equipment and 21 storage slots this is 27, which is also the index of the first
     * player slot.
     */
    private static final int COMPANION_SLOTS = EQUIPMENT_SLOTS + STORAGE_SLOTS;

    private static final int GRID_COLUMNS = 9;
    private static final int GRID_LEFT = 8;
    private static final int GRID_TOP = 18;
    private static final int SLOT_SIZE = 18;
    private static final int PLAYER_INVENTORY_TOP = 128;
    /**
     * The hotbar sits 58 px below the main inventory: three 18 px rows plus a 4 px gap, so it
     * starts at y = 186.
     */
    private static final int PLAYER_HOTBAR_TOP = PLAYER_INVENTORY_TOP + 58;

    /** Empty-slot silhouettes for the six equipment slots, in {@link CompanionEquipmentContainer} order. */
    private static final ResourceLocation[] EMPTY_SLOT_SPRITES = {
            null, // mainhand: no placeholder
            InventoryMenu.EMPTY_ARMOR_SLOT_SHIELD,
            InventoryMenu.EMPTY_ARMOR_SLOT_HELMET,
            InventoryMenu.EMPTY_ARMOR_SLOT_CHESTPLATE,
            InventoryMenu.EMPTY_ARMOR_SLOT_LEGGINGS,
            InventoryMenu.EMPTY_ARMOR_SLOT_BOOTS,
    };

    @Nullable
    private final CompanionEntity companion;
    private final Container equipment;
    private final Container storage;

    /** Whether the slots of this menu are active. */
    private boolean slotsVisible = true;

    /** Server-side constructor for a known companion. */
    public CompanionMenu(int containerId, Inventory playerInventory, CompanionEntity companion) {
        this(containerId, playerInventory, Target.of(companion));
    }

    /**
     * Network constructor: resolves the companion by id. If the entity is not present
     * client-side the menu is created inert (empty containers).
     */
    public CompanionMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, Target.resolve(playerInventory, buffer.readVarInt()));
    }

    private CompanionMenu(int containerId, Inventory playerInventory, Target target) {
        super(ModMenus.COMPANION_MENU.get(), containerId);
        this.companion = target.companion;
        this.equipment = target.equipment;
        this.storage = target.storage;

        // Inert menus build their SimpleContainers with exactly these sizes, so the size checks
        // pass for them too.
        this.checkContainerSize(equipment, EQUIPMENT_SLOTS);
        this.checkContainerSize(storage, STORAGE_SLOTS);

        addCompanionSlots();
        addPlayerSlots(playerInventory);
    }

    /** A resolved menu target: the live companion and the containers to show in the menu. */
    private record Target(@Nullable CompanionEntity companion, Container equipment, Container storage) {
        static Target of(CompanionEntity companion) {
            return new Target(companion, companion.getEquipmentContainer(), companion.getStorage());
        }

        /** Resolves a network target; absent entities yield an inert menu. */
        static Target resolve(Inventory playerInventory, int entityId) {
            if (playerInventory.player.level().getEntity(entityId) instanceof CompanionEntity companion) {
                return of(companion);
            }
            return new Target(null,
                    new SimpleContainer(EQUIPMENT_SLOTS),
                    new SimpleContainer(STORAGE_SLOTS));
        }
    }

    private void addCompanionSlots() {
        for (int i = 0; i < COMPANION_SLOTS; i++) {
            // Equipment and storage share one 9-column grid. Slot i = 6, the first storage slot,
            // sits at column 6, row 0, so x = 116 and y = 18.
            int col = i % GRID_COLUMNS;
            int row = i / GRID_COLUMNS;
            int x = GRID_LEFT + col * SLOT_SIZE;
            int y = GRID_TOP + row * SLOT_SIZE;
            if (i < EQUIPMENT_SLOTS) {
                addSlot(new CompanionEquipmentSlot(equipment, i, x, y));
            } else {
                addSlot(new HideableSlot(storage, i - EQUIPMENT_SLOTS, x, y));
            }
        }
    }

    /** Lays out the player's main inventory and hotbar like vanilla screens do. */
    private void addPlayerSlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9..35 form the main rows and 0..8 the hotbar. Adding
                // them in this order gives menu indices 27..53 and then 54..62.
                addSlot(new HideableSlot(playerInventory, col + row * 9 + 9,
                        GRID_LEFT + col * SLOT_SIZE, PLAYER_INVENTORY_TOP + row * SLOT_SIZE));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new HideableSlot(playerInventory, col, GRID_LEFT + col * SLOT_SIZE, PLAYER_HOTBAR_TOP));
        }
    }

    /** The linked companion, or {@code null} for an inert menu. */
    @Nullable
    public CompanionEntity getCompanion() {
        return companion;
    }

    @Override
    public boolean stillValid(Player player) {
        // An inert menu has no companion and closes at once. So does a menu whose companion is
        // dead, no longer owned by this player, or 8 or more blocks away.
        return companion != null
                && companion.isAlive()
                && companion.isOwnedBy(player)
                && companion.distanceTo(player) < 8.0F;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (companion == null || !companion.isOwnedBy(player)) {
            return false;
        }
        // All behavior changes go through the owner check above: ids are client-supplied.
        if (id >= BUTTON_ORDER_BASE) {
            // Orders are given only on the server. The client side returns false.
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return false;
            }
            CompanionOrders.give(serverPlayer, companion, CompanionTask.byId(id - BUTTON_ORDER_BASE));
            return true;
        }
        switch (id) {
            case BUTTON_FOLLOW -> setBehavior(BehaviorMode.FOLLOW);
            case BUTTON_STAY -> setBehavior(BehaviorMode.STAY);
            default -> {
                return false;
            }
        }
        return true;
    }

    private void setBehavior(BehaviorMode mode) {
        if (companion == null) {
            return;
        }
        // Choosing a mode while an order runs cancels the order.
        boolean wasWorking = companion.isWorking();
        companion.setBehaviorMode(mode);
        companion.say(wasWorking
                ? CompanionDialogue.ORDER_CANCELLED
                : mode == BehaviorMode.FOLLOW
                        ? CompanionDialogue.FOLLOWING
                        : CompanionDialogue.STAYING);
    }

    /** Shows or hides every slot of this menu in one go. */
    public void setSlotsVisible(boolean visible) {
        this.slotsVisible = visible;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stackInSlot = slot.getItem();
        ItemStack original = stackInSlot.copy();

        int playerStart = COMPANION_SLOTS;
        int playerEnd = slots.size();
        // Companion slots empty into the player's slots from the end, so the hotbar fills first,
        // right to left.
        if (index < COMPANION_SLOTS) {
            if (!moveItemStackTo(stackInSlot, playerStart, playerEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveIntoEquipment(stackInSlot)
                && !moveItemStackTo(stackInSlot, EQUIPMENT_SLOTS, COMPANION_SLOTS, false)) {
            // Returning EMPTY when nothing moved ends vanilla's repeated shift-click loop.
            return ItemStack.EMPTY;
        }
        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    /** Puts the stack into the first empty equipment slot that accepts it. */
    private boolean moveIntoEquipment(ItemStack stack) {
        Equipable equipable = Equipable.get(stack);
        // Armor starts the search at index 2 so it never lands in the hand slots, which accept
        // anything. All other items start at the mainhand.
        for (int i = equipable != null && equipable.getEquipmentSlot().isArmor() ? 2 : 0; i < EQUIPMENT_SLOTS; i++) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                // getMaxStackSize(stack) picks up the one-item cap of armor slots, so at most one
                // piece is split off there.
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.setByPlayer(stack.split(amount));
                return true;
            }
        }
        return false;
    }

    /**
     * Slot that is only active while the slots of this menu are visible.
     */
    private class HideableSlot extends Slot {
        HideableSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean isActive() {
            // All slots read one shared flag, so a single setSlotsVisible call switches the whole
            // menu.
            return CompanionMenu.this.slotsVisible;
        }
    }

    /**
     * One of the six equipment slots: validates placement against the equipment slot;
     * armor slots hold at most one item. Shift-click tries these first.
     */
    private class CompanionEquipmentSlot extends HideableSlot {
        private final int equipmentIndex;

        CompanionEquipmentSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
            this.equipmentIndex = index;
            // index must be 0..5. The sprites array follows the same order as
            // CompanionEquipmentContainer.
            ResourceLocation sprite = EMPTY_SLOT_SPRITES[index];
            if (sprite != null) {
                this.setBackground(InventoryMenu.BLOCK_ATLAS, sprite);
            }
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return container.canPlaceItem(equipmentIndex, stack);
        }

        @Override
        public int getMaxStackSize() {
            EquipmentSlot slot = CompanionEquipmentContainer.equipmentSlot(equipmentIndex);
            return slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR ? 1 : super.getMaxStackSize();
        }
    }
}
