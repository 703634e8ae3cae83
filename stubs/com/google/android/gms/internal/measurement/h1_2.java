// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the process-wide cache of Google services settings.
package com.google.android.gms.internal.measurement;

import app.gservices.GservicesCache;

public final class h1_2 {
    public static final GservicesCache a = new GservicesCache();

    private h1_2() {
    }
}
