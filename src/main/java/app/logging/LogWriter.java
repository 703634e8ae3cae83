/*
 * Formats each line as tag + "=> " + message and writes it to Android's Log under one fixed tag,
 * with the matching priority. Any level other than DEBUG, WARN or ERROR, such as VERBOSE, is
 * written as INFO.
 */
package app.logging;

import android.util.Log;

import app.text.AlarmEventUtils;

public final class LogWriter {
    public boolean enabled;
    public int minLevel;

    public static void writeLog(int level, String tag, String message) {
        String line = AlarmEventUtils.concat3(tag, "=> ", message);
        switch (level) {
            case Log.DEBUG:
                Log.d("FormalHASDK", line);
                return;
            case Log.INFO:
            default:
                Log.i("FormalHASDK", line);
                return;
            case Log.WARN:
                Log.w("FormalHASDK", line);
                return;
            case Log.ERROR:
                Log.e("FormalHASDK", line);
                return;
        }
    }

    public final boolean isLoggable(int level) {
        // For example, with minLevel INFO (4), WARN (5) passes and DEBUG (3) does not; a disabled
        // writer passes nothing.
        return this.enabled && level >= this.minLevel;
    }
}
