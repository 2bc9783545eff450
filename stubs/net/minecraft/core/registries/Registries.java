// Stand-in for the game's class.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public class Registries {
    public static final Map<String, Block> BLOCK = new HashMap<>();
}
