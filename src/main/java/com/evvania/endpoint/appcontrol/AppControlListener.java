package com.evvania.endpoint.appcontrol;

/**
 * Declares no methods; used only as a type for injection and casts.
 */
public interface AppControlListener {
}
