// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor (stubs/, not the real class).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * Only PLAYER exists here, while Forge also defines targets such as ALL.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target);
    }

    public static final class PacketTarget {
        private final Supplier<?> target;

        private PacketTarget(Supplier<?> target) {
            this.target = target;
        }

        public Object target() {
            return target.get();
        }
    }
}
