/*
 * Marker type shared by the success and error end-of-request events.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface PutGcmRegistrationStatusStrategy$Finished extends Event2
{
}
