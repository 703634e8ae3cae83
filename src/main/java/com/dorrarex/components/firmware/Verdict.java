package com.dorrarex.components.firmware;

/**
 * The cloud's opinion of a device firmware build.
 */
public enum Verdict {
    Good,
    Bad,
    Unknown
}
