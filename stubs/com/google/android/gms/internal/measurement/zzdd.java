// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the receiver of a bundle of measurement data.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface zzdd {
    /** Receives the result bundle of a measurement call. */
    void a(Bundle result);
}
