/*
 * Saves, clears and restores the device clipboard's primary clip around some operation. The last
 * clip is held in a volatile field that all three methods share. The constructor also registers a
 * ClipboardListener bound to this helper for primary-clip changes.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper implements ClipboardController {
    ClipboardManager clipboard;
    /**
     * Volatile so a clip stored from a listener callback on one thread is seen by restoreClip on
     * another.
     */
    volatile ClipData clip;

    public ClipboardHelper(Context context) {
        this.clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.clipboard.addPrimaryClipChangedListener(new ClipboardListener(this));
    }

    @Override
	public final void saveClip() {
        // With no primary clip the previously saved clip is kept rather than cleared.
        if (this.clipboard.hasPrimaryClip())
            this.clip = this.clipboard.getPrimaryClip();
    }

    @Override
	public final void clearClip() {
        // The current clip is remembered before being overwritten, so restoreClip can put it back.
        ClipData nullClip = this.clipboard.getPrimaryClip();
        this.clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
        this.clip = nullClip;
    }

    @Override
	public final void restoreClip() {
        // If nothing was saved, an empty plain-text clip is written instead of the null field.
        this.clipboard.setPrimaryClip(this.clip == null ? ClipData.newPlainText(null, null) : this.clip);
    }
}
