/*
 * Marker event type for the end of a general sync run.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface GeneralSyncStrategy$Finished extends Event2 {}
