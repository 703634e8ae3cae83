package com.evvania.endpoint.appfiltering;

/**
 * Declares no methods; used only as a cast target in the factories.
 */
public interface AppFilterHandler {
}
