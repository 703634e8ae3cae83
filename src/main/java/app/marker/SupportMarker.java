/*
 * Empty class that only implements ProxyStatus.
 */
package app.marker;

import network.ProxyStatus;

public final class SupportMarker implements ProxyStatus {
}
