package com.evvania.events;

/**
 * Adds nothing to EventHandler. Implementers still receive events as Object.
 */
public interface TypedEventListener extends EventHandler {}
