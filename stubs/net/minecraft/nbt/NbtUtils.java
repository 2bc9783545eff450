// Stand-in for the game's class.
package net.minecraft.nbt;

import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        CompoundTag properties = new CompoundTag();
        // Writes enum constant names, not the game's lowercase values.
        state.values().forEach((property, value) -> properties.putString(property.name(), value.name()));
        tag.putString("Name", state.getBlock().getId());
        tag.put("Properties", properties);
        return tag;
    }

    public static BlockState readBlockState(Map<String, Block> blocks, CompoundTag tag) {
        // Unknown Name throws here; the game gives air.
        BlockState state = blocks.get(tag.getString("Name")).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (EnumProperty<?> property : state.values().keySet()) {
            if (properties.contains(property.name())) state = with(state, property, properties.getString(property.name()));
        }
        return state;
    }

    private static <T extends Enum<T>> BlockState with(BlockState state, EnumProperty<T> property, String value) {
        return state.setValue(property, Enum.valueOf(property.type(), value));
    }
}
