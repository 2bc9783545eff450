// Stand-in for the game's class.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Data beside a block; here every block entity has the 27 slots of a chest or shulker box. */
public abstract class BlockEntity {
    private final String id;
    private final BlockPos pos;
    private final ItemStack[] items = new ItemStack[27];

    protected BlockEntity(String id, BlockPos pos) {
        this.id = id;
        this.pos = pos;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public CompoundTag saveWithFullMetadata(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag();
        CompoundTag saved = new CompoundTag();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) continue;
            CompoundTag stack = new CompoundTag();
            stack.putString("id", items[slot].getItem().id());
            stack.putInt("count", items[slot].getCount());
            // Keyed by slot number here; the game writes an Items list with a Slot byte each.
            saved.put(String.valueOf(slot), stack);
        }
        tag.put("Items", saved);
        tag.putString("id", id);
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    public void loadWithComponents(CompoundTag tag, RegistryAccess registries) {
        CompoundTag saved = tag.getCompound("Items");
        for (int slot = 0; slot < items.length; slot++) {
            CompoundTag stack = saved.getCompound(String.valueOf(slot));
            // Only block ids resolve here; the game reads items from the item registry.
            items[slot] = stack.isEmpty() ? ItemStack.EMPTY : new ItemStack(
                    registries.lookupOrThrow(Registries.BLOCK).get(stack.getString("id")).asItem(), stack.getInt("count"));
        }
    }

    /** Marks the chunk for saving in the game; nothing is saved here. */
    public void setChanged() {
    }
}
