/*
 * Event type exposing the certificate flow's current state to listeners.
 */
package com.evvania.libadminkit.flow;

import unnamed.Event2;

public interface GetCertificatesStrategy$StatusChanged extends Event2 {
    AsyncState getState();
}
