// Stand-in for the sender of installed-application (LIN) statistics to the vendor cloud (KSN),
// which this build cannot reach: each report is kept in memory as the last one sent and logged.
package com.norsavia.linstatistics;

import android.util.Log;

public final class LinStatisticsSender {
    private static final String LOG_TAG = "LinStatisticsSender";
    private static volatile Object sLastSent;

    public static void send(Object statistics) {
        sLastSent = statistics;
        Log.i(LOG_TAG, "LIN statistics not sent, cloud not reachable: " + statistics);
    }
}
