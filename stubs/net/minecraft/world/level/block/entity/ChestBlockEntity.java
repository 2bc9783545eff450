// Stand-in for the game's class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;

/**
 * Takes no block state, unlike the game's constructor.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    public ChestBlockEntity(BlockPos pos) { super("minecraft:chest", pos); }
}
