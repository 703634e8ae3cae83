/*
 * Reputation outcomes, picked by ordinal from a native result, so order matters.
 */
package com.dorrarex.components.wifireputation;

public enum Verdict {
    NotFound,
    Open,
    Protected
}
