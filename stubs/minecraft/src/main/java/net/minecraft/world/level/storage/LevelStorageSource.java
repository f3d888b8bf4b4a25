// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.LevelStorageSource (stubs/, not the real class).
package net.minecraft.world.level.storage;

import java.io.File;

public class LevelStorageSource {
    public static class LevelStorageAccess {
        private final File worldFolder;

        public LevelStorageAccess(File worldFolder) {
            this.worldFolder = worldFolder;
        }

        public File worldFolder() {
            return worldFolder;
        }
    }
}
