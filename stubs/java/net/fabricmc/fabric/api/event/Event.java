// Stand-in for Fabric API: an event that listeners register with; the game calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Fabric API's Event hands out an invoker that calls every listener; this stub only keeps them in
 * a list for the caller to run.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    public List<T> listeners() {
        return listeners;
    }
}
