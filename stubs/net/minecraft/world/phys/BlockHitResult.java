// Stand-in for the game's class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Direction getDirection, BlockPos getBlockPos) {
}
