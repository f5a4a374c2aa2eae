/* Stand-in for the Brightcove player SDK: the player's event bus. Events are delivered at once, in the order listeners were added. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final List<Event> emitted = new ArrayList<>();

    public int on(String type, EventListener listener) {
        listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(listener);
        // This stub's off takes the listener itself, never this number; the SDK's off takes the
        // token that on returns.
        return System.identityHashCode(listener);
    }

    /** The listener hears the next event of the type only. */
    public int once(String type, EventListener listener) {
        return on(type, new EventListener() {
            @Override
            public void processEvent(Event event) {
                off(type, this);
                listener.processEvent(event);
            }
        });
    }

    public void off(String type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void emit(String type) {
        emit(type, null);
    }

    public void emit(String type, Map<String, Object> properties) {
        dispatch(new Event(type, properties), null);
    }

    /** Emits an event whose answer (a listener calling respond) goes to the responder. */
    public void request(String type, Map<String, Object> properties, EventListener responder) {
        dispatch(new Event(type, properties), responder);
    }

    /** Hands an event, with what the listener put in its properties, back to whoever requested it. */
    public void respond(Event event) {
        if (event.responder != null) {
            event.responder.processEvent(event);
        }
    }

    /** Every event emitted so far, oldest first. */
    public List<Event> getEmittedEvents() {
        return new ArrayList<>(emitted);
    }

    private void dispatch(Event event, EventListener responder) {
        event.responder = responder;
        emitted.add(event);
        List<EventListener> list = listeners.get(event.getType());
        if (list != null) {
            for (EventListener listener : new ArrayList<>(list)) {
                listener.processEvent(event);
            }
        }
    }
}
