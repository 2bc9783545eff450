// Stand-in for the game's class.
package net.minecraft.world.level.block.state.properties;

public record EnumProperty<T extends Enum<T>>(String name, Class<T> type) {
}
