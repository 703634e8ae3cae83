// Stand-in for Huawei HMS's HMSLog (not served): messages go to the Android log under "HMSSDK_<tag>".
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {

    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i("HMSSDK_" + tag, message);
    }
}
