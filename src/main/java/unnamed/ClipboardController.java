package unnamed;

/**
 * Keeps what was copied inside a protected app from being pasted outside it: the clip is saved
 * while the app is in front, taken off the clipboard when the user leaves and put back on return.
 */
public interface ClipboardController {
    /** Remembers the clip now on the clipboard. */
    void saveClip();

    /** Remembers the clip and blanks the clipboard. */
    void clearClip();

    /** Puts the remembered clip back on the clipboard. */
    void restoreClip();
}
