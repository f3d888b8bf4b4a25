/*
 * Immutable placement data for an age dimension: where players arrive and which way they face, how
 * often it was visited, and its name; nothing is validated on construction.
 */
package com.brinetix.bridge.mystcore.age;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * An age dimension with its spawn position and orientation, visit
 * count and display name.
 */
public final class AgeInstance {
    private final AgeId ageId;
    private final ResourceKey<Level> dimensionKey;
    private final BlockPos spawnPos;
    /**
     * Yaw and pitch are kept beside spawnPos because a BlockPos carries only integer block
     * coordinates, not a facing.
     */
    private final float spawnYaw;
    private final float spawnPitch;
    /**
     * The visit count is fixed per instance; recording another visit means building a new
     * AgeInstance.
     */
    private final long visits;
    private final String displayName;

    public AgeInstance(AgeId ageId, ResourceKey<Level> dimensionKey,
                       BlockPos spawnPos, float spawnYaw, float spawnPitch, long visits,
                       String displayName) {
        this.ageId = ageId;
        this.dimensionKey = dimensionKey;
        this.spawnPos = spawnPos;
        this.spawnYaw = spawnYaw;
        this.spawnPitch = spawnPitch;
        this.visits = visits;
        this.displayName = displayName;
    }

    public AgeId ageId() { return ageId; }
    public ResourceKey<Level> dimensionKey() { return dimensionKey; }
    public BlockPos spawnPos() { return spawnPos; }
    public float spawnYaw() { return spawnYaw; }
    public float spawnPitch() { return spawnPitch; }
    public long visits() { return visits; }
    public String displayName() { return displayName; }
}
