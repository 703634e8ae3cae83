package com.evvania.endpoint.appcontrol;

/**
 * Declares no methods; usable only as a type.
 */
public interface AppControlStore {
}
