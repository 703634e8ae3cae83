/*
 * An empty abstract type, used only as the ignored second argument of an EeLicenseScheduler
 * constructor.
 */
package com.evvania.endpoint.license;

public abstract class SchedulerMarker {
}
