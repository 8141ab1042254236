// Stand-in for Forge's IEventBus (stubs/).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** A Class subscribes its static {@link SubscribeEvent} methods. */
    void register(Object target);

    /** The event type is the listener's parameter type. */
    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
