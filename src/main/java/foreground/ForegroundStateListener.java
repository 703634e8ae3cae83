package foreground;

/**
 * Hears whether the app is in the foreground: state 1 when one of its activities is started, 0
 * when none is.
 */
public interface ForegroundStateListener {
    void onForegroundStateChanged(int state);
}
