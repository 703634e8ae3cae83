package com.evvania.kmsshared;

/**
 * Something that starts its action again when asked, for example after the state it depends on
 * changed.
 */
public interface ActionRequester {
    void request();
}
