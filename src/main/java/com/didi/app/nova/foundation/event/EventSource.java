package com.didi.app.nova.foundation.event;

/**
 * The base of the foundation's stores (PersistentStorage): a source of data events.
 */
public abstract class EventSource {
}
