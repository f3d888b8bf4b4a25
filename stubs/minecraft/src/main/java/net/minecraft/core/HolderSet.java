// Stand-in for Minecraft 1.20.1's net.minecraft.core.HolderSet (stubs/, not the real class).
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> {
    List<Holder<T>> holders();

    /** direct(holders). */
    @SafeVarargs
    static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        List<Holder<T>> list = List.of(holders);
        return () -> list;
    }
}
