// Stand-in for the game's class.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.registries.Registries;

public class Blocks {
    public static final Block AIR = register(new Block("minecraft:air", "Air", Map.of()));
    public static final Block STONE = register(new Block("minecraft:stone", "Stone", Map.of()));
    public static final Block CHEST = register(new ChestBlock("minecraft:chest", "Chest"));
    public static final Block SHULKER_BOX = register(new ShulkerBoxBlock("minecraft:shulker_box", "Shulker Box"));

    private static Block register(Block block) {
        // A plain id map, unlike the game's block registry.
        Registries.BLOCK.put(block.getId(), block);
        return block;
    }
}
