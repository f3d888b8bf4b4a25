// Stand-in for Forge 47's net.minecraftforge.event.server.ServerStoppedEvent (stubs/, not the real class):
// posted on the Forge bus once the server has stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
