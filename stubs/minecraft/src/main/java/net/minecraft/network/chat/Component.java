// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component (stubs/, not the real class): plain text only.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** literal(text). */
    static Component m_237113_(String text) {
        return () -> text;
    }
}
