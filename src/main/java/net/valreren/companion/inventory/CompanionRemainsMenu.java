package net.valreren.companion.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.companion.data.CompanionRemainsData;
import net.valreren.companion.item.CompanionRemainsItem;
import net.valreren.companion.registry.ModDataComponents;
import net.valreren.companion.registry.ModMenus;

/**
 * The container menu behind a remains item. The contents are a data component on the item
 * the player holds, copied into a {@link SimpleContainer} while the menu is open.
 *
 * <p>Slot layout:
 * <pre>
 *   contents first, then the player's main inventory (3 rows of 9) and hotbar (9)
 * </pre>
 *
 * <p>Changes are mirrored back into the component on every slot change rather than only
 * on close. Remains items cannot be put inside remains.
 */
public class CompanionRemainsMenu extends AbstractContainerMenu {
    private static final int GRID_COLUMNS = 9;
    private static final int GRID_LEFT = 8;
    private static final int GRID_TOP = 18;
    private static final int SLOT_SIZE = 18;
    /**
     * The hotbar sits 58 px below: three 18 px rows plus a 4 px gap.
     */
    private static final int PLAYER_INVENTORY_TOP = 84;
    private static final int PLAYER_HOTBAR_TOP = PLAYER_INVENTORY_TOP + 58;

    private final Player player;
    private final InteractionHand hand;
    private final SimpleContainer contents;

    /** Network constructor: the hand travels as an ordinal. */
    public CompanionRemainsMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, playerInventory, readHand(buffer));
    }

    public CompanionRemainsMenu(int containerId, Inventory playerInventory, InteractionHand hand) {
        super(ModMenus.REMAINS_MENU.get(), containerId);
        this.player = playerInventory.player;
        this.hand = hand;
        this.contents = new SimpleContainer(CompanionRemainsData.TOTAL_SLOTS);

        CompanionRemainsData data = data();
        if (data != null) {
            List<ItemStack> items = data.paddedItems();
            // The loop runs over the returned list, so it must not be longer than TOTAL_SLOTS.
            for (int i = 0; i < items.size(); i++) {
                contents.setItem(i, items.get(i));
            }
        }
        // Added after loading, so the initial fill does not write back.
        contents.addListener(container -> writeBack());

        addContentSlots();
        addPlayerSlots(playerInventory);
    }

    private static InteractionHand readHand(RegistryFriendlyByteBuf buffer) {
        int ordinal = buffer.readVarInt();
        InteractionHand[] hands = InteractionHand.values();
        // An ordinal that is out of range falls back to the main hand instead of failing.
        return ordinal >= 0 && ordinal < hands.length ? hands[ordinal] : InteractionHand.MAIN_HAND;
    }

    private void addContentSlots() {
        for (int i = 0; i < CompanionRemainsData.TOTAL_SLOTS; i++) {
            int col = i % GRID_COLUMNS;
            int row = i / GRID_COLUMNS;
            addSlot(new Slot(contents, i, GRID_LEFT + col * SLOT_SIZE, GRID_TOP + row * SLOT_SIZE) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Remains cannot be nested inside remains.
                    return !(stack.getItem() instanceof CompanionRemainsItem);
                }
            });
        }
    }

    /**
     * Lays out the player's main inventory and hotbar. When the remains are held in the
     * main hand, their hotbar slot is locked: nothing can be taken from or put into it.
     */
    private void addPlayerSlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        GRID_LEFT + col * SLOT_SIZE, PLAYER_INVENTORY_TOP + row * SLOT_SIZE));
            }
        }
        // The selected hotbar slot holds the remains themselves. Locking it keeps heldStack()
        // pointing at them while the menu is open. An offhand hold locks nothing, shown by -1. The
        // slot is fixed when the menu opens.
        int lockedSlot = hand == InteractionHand.MAIN_HAND ? playerInventory.selected : -1;
        for (int col = 0; col < 9; col++) {
            int slotIndex = col;
            addSlot(new Slot(playerInventory, slotIndex, GRID_LEFT + col * SLOT_SIZE, PLAYER_HOTBAR_TOP) {
                @Override
                public boolean mayPickup(Player player) {
                    return slotIndex != lockedSlot && super.mayPickup(player);
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return slotIndex != lockedSlot && super.mayPlace(stack);
                }
            });
        }
    }

    private ItemStack heldStack() {
        return player.getItemInHand(hand);
    }

    /**
     * This is null when the held item has no remains component.
     */
    private CompanionRemainsData data() {
        return heldStack().get(ModDataComponents.COMPANION_REMAINS.get());
    }

    /** Mirrors the container back into the held item's data component. */
    private void writeBack() {
        ItemStack stack = heldStack();
        CompanionRemainsData data = stack.get(ModDataComponents.COMPANION_REMAINS.get());
        // Without a component on the held item, nothing is written and the contents are not stored
        // anywhere.
        if (data == null) {
            return;
        }
        List<ItemStack> items = new ArrayList<>(CompanionRemainsData.TOTAL_SLOTS);
        for (int i = 0; i < contents.getContainerSize(); i++) {
            // Copies keep the component from sharing stacks with the live container.
            items.add(contents.getItem(i).copy());
        }
        stack.set(ModDataComponents.COMPANION_REMAINS.get(), data.withItems(items));
    }

    @Override
    public void removed(Player player) {
        // This is the last write-back on close, after the per-change listener writes.
        super.removed(player);
        writeBack();
    }

    @Override
    public boolean stillValid(Player player) {
        // The remains must still be in hand with their data.
        return heldStack().getItem() instanceof CompanionRemainsItem && data() != null;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stackInSlot = slot.getItem();
        ItemStack original = stackInSlot.copy();

        int contentSlots = CompanionRemainsData.TOTAL_SLOTS;
        if (index < contentSlots) {
            if (!moveItemStackTo(stackInSlot, contentSlots, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (stackInSlot.getItem() instanceof CompanionRemainsItem
                || !moveItemStackTo(stackInSlot, 0, contentSlots, false)) {
            return ItemStack.EMPTY;
        }
        if (stackInSlot.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // One more write after the whole move, whatever listener calls already happened during it.
        writeBack();
        return original;
    }
}
