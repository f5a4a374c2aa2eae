/* Stand-in for the Brightcove player SDK: the base of a plugin that listens on the player's event bus. */
package com.brightcove.player.event;

public abstract class AbstractComponent {
    protected final EventEmitter eventEmitter;

    protected AbstractComponent(EventEmitter eventEmitter, Class<?> component) {
        this.eventEmitter = eventEmitter;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    protected int addListener(String type, EventListener listener) {
        return eventEmitter.on(type, listener);
    }
}
