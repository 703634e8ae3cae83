/*
 * Marker event type, with no members, extending the shared Event2 type.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface GeneralSyncStrategy$ReportsSent extends Event2 {}
