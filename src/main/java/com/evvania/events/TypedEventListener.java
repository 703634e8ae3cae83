package com.evvania.events;

/**
 * A listener registered for one event type on a keyed repository. Events still arrive through
 * {@link EventHandler#onEvent(Object)}; the type argument names the events it is registered for.
 */
public interface TypedEventListener<T extends Event2> extends EventHandler {}
