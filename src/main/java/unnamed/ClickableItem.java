/*
 * Settings row with a main caption, optional HTML subtext, an optional icon and an alert area;
 * binding fills these views from the item's fields and switches colours, click handling and the
 * icon drawable on the enabled flag. The bound row is kept in the inherited view field, so later
 * alert and subtext updates act on it directly, while changes made before binding are held in
 * fields and applied by bindView.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.R;

public class ClickableItem extends CaptionItem {
    private boolean alertVisible;
    private boolean iconVisible;
    private String subText;

    public ClickableItem(String captionText, String subText) {
        this(captionText, subText, false, null);
    }

    public ClickableItem(String captionText, String subText, boolean iconVisible) {
        this(captionText, subText, iconVisible, null);
    }

    public ClickableItem(String captionText, String subText, Condition condition) {
        this(captionText, subText, false, condition);
    }

    public ClickableItem(String captionText, String subText, boolean iconVisible, Condition condition) {
        super(captionText, condition);
        this.subText = subText;
        this.iconVisible = iconVisible;
    }

    /**
     * Stores the flag first so it survives rebinding; with no bound row or no alertView in the
     * layout, only the flag changes.
     */
    public final void applyAlertVisibility(boolean visible) {
        this.alertVisible = visible;
        if (this.view != null) {
            View findViewById = this.view.findViewById(R.id.alertView);
            if (findViewById != null) {
                findViewById.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Reads the live view rather than the field, so it reports false before binding or when the
     * layout has no alertView.
     */
    public final boolean isAlertShown() {
        if (this.view != null) {
            View findViewById = this.view.findViewById(R.id.alertView);
            if (findViewById != null && findViewById.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a null view only the field changes, and the text appears at the next bind.
     */
    public final void setSubTextAndBind(View view, String str) {
        this.subText = str;
        if (view != null) {
            bindSubText(view);
        }
    }

    protected final TextView bindMainText(View view) {
        TextView textView = (TextView) view.findViewById(R.id.mainText);
        textView.setText(this.text);
        return textView;
    }

    /**
     * Null or empty subtext hides the TextView with GONE so it takes no space; anything else is
     * parsed as HTML, so tags in it render as styling.
     */
    protected final TextView bindSubText(View view) {
        TextView textView = (TextView) view.findViewById(R.id.subText);
        if (this.subText == null || this.subText.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(this.subText));
        }
        return textView;
    }

    /**
     * The icon view is optional, but mainText and subText must exist in the layout, since their
     * colours are set unconditionally.
     */
    protected final void bindBaseView(Context context, View view, SettingsItemListener settingsItemListener) {
        boolean isEnabled = this.enabled;
        TextView textView = (TextView) view.findViewById(R.id.mainText);
        textView.setText(this.text);
        TextView textView2 = bindSubText(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        if (imageView != null) {
            if (this.iconVisible) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        view.setFocusable(false);
        // Enabled rows get the enabled text colour, a single-line caption, click routing to the
        // listener and the active round icon.
        if (isEnabled) {
            DeviceCapabilities.isLegacy();
            textView.setTextColor(-16777216);
            textView.setSingleLine();
            DeviceCapabilities.isLegacy();
            textView2.setTextColor(-16777216);
            view.setEnabled(true);
            view.setClickable(true);
            view.setOnClickListener(settingsItemListener);
            if (imageView != null) {
                DeviceCapabilities.isLegacy();
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_detail_round_button_kts));
            }
        } else {
            // Disabled rows get the greyed text colour, lose their listener and their clickable,
            // enabled and selected states, and show the disabled icon.
            DeviceCapabilities.isLegacy();
            textView.setTextColor(-5066062);
            DeviceCapabilities.isLegacy();
            textView2.setTextColor(-5066062);
            view.setOnClickListener(null);
            view.setClickable(false);
            view.setEnabled(false);
            view.setSelected(false);
            if (imageView != null) {
                DeviceCapabilities.isLegacy();
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.settings_detail_round_disabled));
            }
        }
    }

    @Override
    public View bindView(LayoutInflater layoutInflater, View view, SettingsItemListener settingsItemListener, Object obj) {
        // The view field is assigned after bindBaseView and before applyAlertVisibility, which
        // needs it, so the stored alert flag lands on this row rather than a previous one.
        bindBaseView(layoutInflater.getContext(), view, settingsItemListener);
        this.view = view;
        applyAlertVisibility(this.alertVisible);
        return this.view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kts_settings_detail_clickitem;
    }

    @Override
    protected int getViewId() {
        return R.id.settingsClickableView;
    }

    /**
     * Unlike setSubTextAndBind, changes only the field; the row shows it after the next bind.
     */
    public final void setSubText(String subText) {
        this.subText = subText;
    }
}
