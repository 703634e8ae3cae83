/*
 * Empty abstract type; WpaPskNetworkData takes it to reach its blank constructor.
 */
package com.evvania.libadminkit.settings.wifi;

public abstract class WpaPskNetworkMarker {
}
