// Stand-in for Huawei HMS analytics' logger (HiLog, not served): writes the SDK's debug lines to logcat.
package app.base;

import android.util.Log;

public final class ActionRequester {

    private ActionRequester() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
