// Stand-in for Forge 47's net.minecraftforge.eventbus.api.IEventBus (stubs/, not the real class).
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** Registers an object's @SubscribeEvent instance methods, or a Class's static ones. */
    void register(Object target);

    /** Posts the event to every listener whose parameter type it is; true when it ends canceled. */
    boolean post(Event event);
}
