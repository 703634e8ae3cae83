package com.fenvevel.webclips;

/**
 * Declares an interface without members; implementing it adds no obligations.
 */
public interface WebClipListener {
}
