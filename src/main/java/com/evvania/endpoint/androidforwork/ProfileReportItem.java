/*
 * Marker interface with no methods, implemented by ProfileReportEntry.
 */
package com.evvania.endpoint.androidforwork;

public interface ProfileReportItem {
}
