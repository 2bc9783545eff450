// Stand-in for the game's class.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ShulkerBoxBlock extends Block implements EntityBlock {
    /**
     * No facing property, unlike the game's shulker box.
     */
    public ShulkerBoxBlock(String id, String name) { super(id, name, Map.of()); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ShulkerBoxBlockEntity(pos); }
}
