// Stand-in for the game's class.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final String id;
    private final String name;
    private final Item item;
    private final BlockState defaultState;

    public Block(String id, String name, Map<EnumProperty<?>, Enum<?>> defaultValues) {
        this.id = id;
        this.name = name;
        this.item = new Item(id);
        this.defaultState = new BlockState(this, defaultValues);
    }

    public String getId() { return id; }
    /**
     * A literal English name here; the game gives a translatable component.
     */
    public Component getName() { return Component.literal(name); }
    public Item asItem() { return item; }
    public BlockState defaultBlockState() { return defaultState; }
}
