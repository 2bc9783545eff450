// Stand-in for the game's class.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public record BlockState(Block getBlock, Map<EnumProperty<?>, Enum<?>> values) {
    public boolean hasProperty(EnumProperty<?> property) { return values.containsKey(property); }

    /**
     * A property the state lacks gives null here, unlike the game, which throws.
     */
    public <T extends Enum<T>> T getValue(EnumProperty<T> property) { return property.type().cast(values.get(property)); }

    public <T extends Enum<T>> BlockState setValue(EnumProperty<T> property, T value) {
        Map<EnumProperty<?>, Enum<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(getBlock, Map.copyOf(changed));
    }

    /** Only air gives way to a placed block here. */
    public boolean canBeReplaced() { return getBlock == Blocks.AIR; }
}
