/*
 * Logs messages at the five standard android.util.Log priorities, all of them through printLog.
 */
package unnamed;

import android.util.Log;

public class Logger {

    public void verbose(String tag, String string) {
        printLog(Log.VERBOSE, tag, string, null);
    }

    public void debug(String tag, String string) {
        printLog(Log.DEBUG, tag, string, null);
    }

    public void info(String tag, String string) {
        printLog(Log.INFO, tag, string, null);
    }

    public void warn(String tag, String string) {
        printLog(Log.WARN, tag, string, null);
    }

    public void error(String tag, String string) {
        printLog(Log.ERROR, tag, string, null);
    }

    /**
     * Long messages are split into chunks, since logcat truncates long lines.
     */
    static void printLog(int priority, String tag, String string, Throwable t) {
        // Only strings over 4096 characters are split, into 4000-character chunks that are each
        // printed as a separate line. A 10000-character message becomes three lines of 4000, 4000
        // and 2000 characters, while a message of exactly 4096 characters is printed whole.
        if (string.length() > 4096) {
            for (int i = 0; i < string.length(); i += 4000) {
                String sub = string.substring(i, Math.min(i + 4000, string.length()));
                Log.println(priority, tag, sub);
            }
        } else {
            Log.println(priority, tag, string);
        }
    }

}
