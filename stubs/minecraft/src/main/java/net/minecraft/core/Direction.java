// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction (stubs/, not the real class).
package net.minecraft.core;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /**
     * The step offsets are read through stepX, stepY and stepZ, not through Minecraft's getStepX,
     * getStepY and getStepZ.
     */
    public int stepX() {
        return stepX;
    }

    public int stepY() {
        return stepY;
    }

    public int stepZ() {
        return stepZ;
    }

    /** The horizontal direction a yaw (degrees) faces, as Minecraft's fromYRot. */
    public static Direction fromYRot(double yRot) {
        Direction[] byYaw = {SOUTH, WEST, NORTH, EAST};
        return byYaw[Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)];
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }

    public enum Plane {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        /** getRandomDirection. */
        public Direction m_235690_(RandomSource random) {
            return faces[random.m_188503_(faces.length)];
        }
    }
}
