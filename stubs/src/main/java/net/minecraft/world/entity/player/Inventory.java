// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and
// the off hand (40), with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final List<ItemStack> items = filled(INVENTORY_SIZE);
    public final List<ItemStack> armor = filled(4);
    public final List<ItemStack> offhand = filled(1);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> filled(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    @Override
    public int m_6643_() {
        return items.size() + armor.size() + offhand.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        List<ItemStack> part = partOf(slot);
        return part == null ? ItemStack.EMPTY : part.get(indexIn(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        List<ItemStack> part = partOf(slot);
        if (part != null) {
            // These ArrayLists take a null stack, unlike the game's NonNullList compartments,
            // which throw on null.
            part.set(indexIn(slot), stack);
        }
    }

    private List<ItemStack> partOf(int slot) {
        // A negative slot gives EMPTY here and setItem ignores it, while the game's Inventory
        // picks its first list and throws on the negative index.
        if (slot < 0) {
            return null;
        }
        if (slot < items.size()) {
            return items;
        }
        if (slot < items.size() + armor.size()) {
            return armor;
        }
        return slot < m_6643_() ? offhand : null;
    }

    private int indexIn(int slot) {
        if (slot < items.size()) {
            return slot;
        }
        if (slot < items.size() + armor.size()) {
            return slot - items.size();
        }
        return slot - items.size() - armor.size();
    }
}
