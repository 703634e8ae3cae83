/*
 * Handles the launch button of an AntiPhishingInfoItem by passing the item's context and a null
 * Uri to Utils.openUrl.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.evvania.kmsshared.Utils;

final class LaunchDefaultClickListener implements View.OnClickListener {
    private AntiPhishingInfoItem item;

    LaunchDefaultClickListener(AntiPhishingInfoItem antiPhishingInfoItem) {
        this.item = antiPhishingInfoItem;
    }

    @Override
    public final void onClick(View ignored) {
        Utils.openUrl(this.item.context, (Uri) null);
    }
}
