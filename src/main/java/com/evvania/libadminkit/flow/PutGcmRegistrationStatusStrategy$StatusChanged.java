/*
 * Marker type for the state-change event that setStatus posts.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface PutGcmRegistrationStatusStrategy$StatusChanged extends Event2
{
}
