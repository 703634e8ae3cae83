// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the address of the Google services settings provider.
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class g1_2 {
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri PREFIX = Uri.parse("content://com.google.android.gsf.gservices/prefix");

    private g1_2() {
    }
}
