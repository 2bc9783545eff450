// Stand-in for the game's class.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    /** Nothing changes outside y -64 to 319. Another block drops the old block entity; a block that keeps one gets a new one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and neighbours never update, so a chest's half never turns SINGLE here
        // as in the game.
        if (pos.getY() < -64 || pos.getY() > 319) return false;
        if (getBlockState(pos).getBlock() != state.getBlock()) blockEntities.remove(pos);
        states.put(pos, state);
        if (state.getBlock() instanceof EntityBlock block) blockEntities.computeIfAbsent(pos, p -> block.newBlockEntity(p, state));
        return true;
    }
}
