// Stand-in for the game's class.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0);

    final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** Of the four sides: north, east, south, west, as listed, seen from above. */
    public Direction getClockWise() {
        return values()[2 + (ordinal() - 1) % 4];
    }

    public Direction getCounterClockWise() { return getClockWise().getClockWise().getClockWise(); }
}
