// Stand-in for the game's class.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public record ItemEntity(ItemStack getItem) {
}
