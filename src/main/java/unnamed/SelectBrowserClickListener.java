/*
 * Forwards select-browser clicks to the AntiPhishingInfoItem's listener, and does nothing when
 * that listener is null.
 */
package unnamed;

import android.view.View;

final class SelectBrowserClickListener implements View.OnClickListener {
    private AntiPhishingInfoItem item;

    SelectBrowserClickListener(AntiPhishingInfoItem antiPhishingInfoItem) {
        this.item = antiPhishingInfoItem;
    }

    @Override
    public final void onClick(View ignored) {
        if (this.item.selectListener != null) {
            this.item.selectListener.onSelectBrowser();
        }
    }
}
