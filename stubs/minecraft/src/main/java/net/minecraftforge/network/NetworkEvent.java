// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent (stubs/, not the real class).
package net.minecraftforge.network;

public class NetworkEvent {
    /** A packet's context on the receiving side; in a single-player game the work runs right away. */
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Nothing re-sends an unhandled packet in a single-player game, so the flag is not kept. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
