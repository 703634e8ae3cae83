package app.logging;

import android.util.Log;

import app.text.AlarmEventUtils;

public final class LogWriter {
    public boolean enabled;
    public int minLevel;

    public static void writeLog(int level, String tag, String message) {
        String str2 = AlarmEventUtils.concat3(tag, "=> ", message);
        switch (level) {
            case 3:
                Log.d("FormalHASDK", str2);
                return;
            case 4:
            default:
                Log.i("FormalHASDK", str2);
                return;
            case 5:
                Log.w("FormalHASDK", str2);
                return;
            case 6:
                Log.e("FormalHASDK", str2);
                return;
        }
    }

    public final boolean isLoggable(int level) {
        return this.enabled && level >= this.minLevel;
    }
}
