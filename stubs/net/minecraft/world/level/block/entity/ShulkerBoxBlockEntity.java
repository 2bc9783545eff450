// Stand-in for the game's class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;

/**
 * Takes no block state, unlike the game's constructors.
 */
public class ShulkerBoxBlockEntity extends BlockEntity implements Container {
    public ShulkerBoxBlockEntity(BlockPos pos) { super("minecraft:shulker_box", pos); }
}
