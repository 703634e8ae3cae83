package com.dorrarex.components.statistics.popularity;

/**
 * The app's own trust verdict on an installed package, sent with its popularity record by
 * ordinal.
 */
public enum WlipVerdict {
    Unknown,
    Trusted,
    Untrusted
}
