/*
 * Empty final class with no members, fields or methods.
 */
package com.norsavia.wifi.impl;

public final class WifiPlaceholder {
}
