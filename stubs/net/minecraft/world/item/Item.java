// Stand-in for the game's class.
package net.minecraft.world.item;

public record Item(String id) {
    @Override
    public String toString() { return id; }
}
