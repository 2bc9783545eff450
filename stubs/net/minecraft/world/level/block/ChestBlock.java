// Stand-in for the game's class.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final EnumProperty<ChestType> TYPE = new EnumProperty<>("type", ChestType.class);
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing", Direction.class);

    public ChestBlock(String id, String name) {
        // No waterlogged property here; the game's chest state also has one.
        super(id, name, Map.of(TYPE, ChestType.SINGLE, FACING, Direction.NORTH));
    }

    /** The other half of a double chest: clockwise of the facing from LEFT, else counter-clockwise. */
    public static Direction getConnectedDirection(BlockState state) {
        Direction facing = state.getValue(FACING);
        return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos); }
}
