/*
 * Settings row with caption, subtext and a header label that appears in the alert area only while
 * visible is set; binding skips the base colour and click setup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;

public final class HeaderCaptionItem extends ClickableItem {
    private String headerText;
    public boolean visible;

    public HeaderCaptionItem(String captionText, String subText, String headerText, boolean visible) {
        this(captionText, subText, headerText, visible, true);
    }

    private HeaderCaptionItem(String captionText, String subText, String headerText, boolean visible, boolean z2) {
        super(captionText, subText, true);
        this.headerText = headerText;
        this.visible = visible;
    }

    @Override
    public final View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object obj) {
        this.view = view;
        bindMainText(this.view);
        bindSubText(this.view);
        View findViewById = this.view.findViewById(R.id.alertView);
        if (findViewById != null) {
            if (this.visible) {
                findViewById.setVisibility(View.VISIBLE);
                ((TextView) findViewById.findViewById(R.id.alertText)).setText(this.headerText);
            } else {
                findViewById.setVisibility(View.GONE);
            }
        }
        return this.view;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.kts_settings_detail_header_caption;
    }

    @Override
    protected final int getViewId() {
        return -1;
    }
}
