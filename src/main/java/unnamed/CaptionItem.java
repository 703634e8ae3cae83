/*
 * A plain text caption row: the bound view itself receives the text on each bind, and
 * ClickableItem reuses the text as its main line.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;

public class CaptionItem extends SettingsItem {
    protected CharSequence text;

    public CaptionItem(String captionText) {
        this.text = captionText;
    }

    public CaptionItem(String captionText, Condition condition) {
        super(condition);
        this.text = captionText;
    }

    /**
     * An empty caption with no condition.
     */
    public CaptionItem() {
        this("");
    }

    @Override
    public View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object hint) {
        // The view is cast directly, so the layout's root must be a TextView.
        this.view = view;
        ((TextView) this.view).setText(this.text);
        return this.view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kts_settings_detail_caption;
    }

    @Override
    protected int getViewId() {
        return R.id.settingsCaptionView;
    }
}
