package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Remembers each new clip put on the clipboard, except the blank one the helper puts there itself.
 */
final class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final ClipboardHelper helper;

    ClipboardListener(final ClipboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onPrimaryClipChanged() {
        final ClipData clip = helper.clipboard.getPrimaryClip();
        if (clip != null && !isBlank(clip)) {
            helper.clip = clip;
        }
    }

    private static boolean isBlank(final ClipData clip) {
        if (clip.getItemCount() == 0) {
            return true;
        }
        final ClipData.Item item = clip.getItemAt(0);
        return clip.getItemCount() == 1 && item.getText() == null && item.getUri() == null
                && item.getIntent() == null && item.getHtmlText() == null;
    }
}
