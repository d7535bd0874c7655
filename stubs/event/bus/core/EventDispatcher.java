// Stand-in for the event bus named event.bus.core.EventDispatcher (not in the sources): hands on to the real
// greenrobot EventBus's default bus.
package event.bus.core;

import org.greenrobot.eventbus.EventBus;

public class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher(EventBus.getDefault());

    public final EventBus bus;

    public EventDispatcher(EventBus bus) {
        this.bus = bus;
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    /** Hands the event to every subscriber registered on the default EventBus. */
    public void post(Object event) {
        bus.post(event);
    }
}
