// Stand-in for the game's class.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
    public BlockPos offset(BlockPos other) { return offset(other.getX, other.getY, other.getZ); }
    public BlockPos subtract(BlockPos other) { return offset(-other.getX, -other.getY, -other.getZ); }
    public BlockPos relative(Direction side) { return offset(side.stepX, side.stepY, side.stepZ); }

    /**
     * Prints (x, y, z); the game prints BlockPos{x=..., y=..., z=...}.
     */
    @Override
    public String toString() { return "(" + getX + ", " + getY + ", " + getZ + ")"; }
}
