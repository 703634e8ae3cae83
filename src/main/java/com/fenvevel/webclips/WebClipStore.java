package com.fenvevel.webclips;

/**
 * Declares a final class that has no fields or methods of its own.
 */
public final class WebClipStore {
}
