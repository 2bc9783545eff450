// Stand-in for the game's class.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 the main inventory (0-8 the hotbar, one of them selected: the main hand), 36-39 armour, 40 the offhand. */
public class Inventory {
    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

    public ItemStack getSelected() { return items[selected]; }
    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
}
