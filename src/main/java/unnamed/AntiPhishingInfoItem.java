/*
 * Builds a settings row that reports the current and default browsers and shows buttons and an
 * alert. What it shows depends on a setting read from Settings2 and on the status found by
 * BrowserResolver. bindView stores the view, wires the launch and select buttons to their click
 * listeners, then calls refresh. refresh recomputes the labels and status on each call, while the
 * browser icon is resolved once and cached. The private helpers skip all work while view is null,
 * so refresh before a bind only updates fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.kmsshared.settings.APSettingsData;
import com.fenvevel.telemetry.iconchecker.TelemetryIconsAnalyzer;

public final class AntiPhishingInfoItem extends InfoItem {
    Context context;
    BrowserSelectListener selectListener;
    private String currentBrowserText;
    private String defaultBrowserText;
    public String currentBrowserName = null;
    public int browserStatus;
    private BitmapDrawable browserIcon = null;

    /**
     * Stores the context, which refresh needs for the package manager and strings, and the
     * listener that receives select-browser clicks.
     */
    public AntiPhishingInfoItem(Context context, int iconResId, String explanation, String alert, ApSettingsDetail selectListener) {
        super(R.drawable.settings_group_web_green, explanation, alert);
        this.context = context;
        this.selectListener = selectListener;
    }

    @Override
    public final View bindView(LayoutInflater inflater, View view, SettingsItemListener settingsItemListener, Object tag) {
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(this.iconResId);
        ((TextView) view.findViewById(R.id.mainText)).setText(this.title);
        ((TextView) view.findViewById(R.id.subText)).setText(this.summary);
        // The view is stored before refresh runs because every helper it calls skips its work
        // while view is null.
        this.view = view;
        ((Button) this.view.findViewById(R.id.buttonLaunchDef)).setOnClickListener(new LaunchDefaultClickListener(this));
        ((Button) this.view.findViewById(R.id.buttonSelectDefBrowser)).setOnClickListener(new SelectBrowserClickListener(this));
        refresh();
        return view;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.kts_settings_detail_antiphishinginfo;
    }

    @Override
    protected final int getViewId() {
        return -1;
    }

    /**
     * Shows the block only for non-null, non-empty text, parsed as HTML; an empty string hides the
     * block but still sets its text.
     */
    private void showAlert(String string) {
        if (this.view != null) {
            this.view.findViewById(R.id.alertView).setVisibility(string != null && string.length() != 0 ? View.VISIBLE : View.GONE);
            if (string != null) {
                ((TextView) this.view.findViewById(R.id.alertText)).setText(Html.fromHtml(string));
            }
        }
    }

    private void setDefaultButtonVisible(boolean visible) {
        if (this.view != null) {
            ((Button) this.view.findViewById(R.id.buttonSelectDefBrowser)).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both strings are HTML, so the bold tags added in refresh take effect.
     */
    private void showBrowserInfo(String string, String string2) {
        if (this.view != null) {
            ((TextView) this.view.findViewById(R.id.TextSupportedBrowser)).setText(Html.fromHtml(string));
            ((TextView) this.view.findViewById(R.id.TextCurrentBrowser)).setText(Html.fromHtml(string2));
        }
    }

    private void setLaunchButtonVisible(boolean visible) {
        if (this.view != null) {
            Button launchButton = (Button) this.view.findViewById(R.id.buttonLaunchDef);
            // The alert block's bottom margin follows the launch button: 0 when the button is
            // shown, 10 pixels when it is gone.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) this.view.findViewById(R.id.alertView)).getLayoutParams();
            if (visible) {
                launchButton.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
            } else {
                launchButton.setVisibility(View.GONE);
                layoutParams.bottomMargin = 10;
            }
        }
    }

    public final void refresh() {
        String alert;
        PackageManager packageManager = this.context.getPackageManager();
        BrowserState defaultBrowser = new BrowserResolver().findDefaultBrowser(packageManager, this.context);
        this.currentBrowserName = defaultBrowser.defaultBrowserPackage;
        String format = String.format("<b>%s</b>", defaultBrowser.currentBrowserLabel);
        this.currentBrowserText = String.format(this.context.getString(R.string.settings_detail_ap_info_currentbrowser), format);
        // format now holds the bold default browser label, and the alerts for statuses 1 and 2 are
        // built from it, not from the current browser label.
        format = String.format("<b>%s</b>", defaultBrowser.defaultBrowserLabel);
        this.defaultBrowserText = String.format(this.context.getString(R.string.settings_detail_ap_info_defaultbrowser), format);
        showBrowserInfo(this.defaultBrowserText, this.currentBrowserText);
        this.browserStatus = defaultBrowser.status;
        // Item 0 of settings section 9, read as a Boolean; when it is false the launch button is
        // hidden and the off alert is shown, whatever the status.
        boolean isPhishingOn = (Boolean) ((APSettingsData) Settings2.instance.getSection(9)).getValue(0);
        boolean visible = false;
        if (isPhishingOn) {
            switch (this.browserStatus) {
                case 0:
                    setLaunchButtonVisible(true);
                    alert = null;
                    break;
                // Statuses 1 and 2 act alike: the select-default button is shown, the launch
                // button is hidden and the alert names the default browser.
                case 1:
                    visible = true;
                    alert = String.format(this.context.getString(R.string.settings_detail_ap_info_alert), format);
                    setLaunchButtonVisible(false);
                    break;
                case 2:
                    visible = true;
                    alert = String.format(this.context.getString(R.string.settings_detail_ap_info_alert), format);
                    setLaunchButtonVisible(false);
                    break;
                case 3:
                    alert = this.context.getString(R.string.settings_detail_ap_info_alert_no_system_browser);
                    setLaunchButtonVisible(false);
                    break;
                // Any other status clears the alert and leaves the launch button's visibility
                // unchanged.
                default:
                    alert = null;
                    break;
            }
        } else {
            setLaunchButtonVisible(false);
            alert = this.context.getString(R.string.settings_detail_ap_info_alert_off);
        }
        // visible is true only for statuses 1 and 2 with the setting on.
        if (this.view != null) {
            setDefaultButtonVisible(visible);
            showAlert(alert);
            Button buttonLaunchDef = (Button) this.view.findViewById(R.id.buttonLaunchDef);
            // Measuring gives a height before layout, and the browser icon is scaled from that
            // height.
            buttonLaunchDef.measure(-2, -2);
            Drawable browserIcon = getBrowserIcon(this.context, buttonLaunchDef.getMeasuredHeight());
            if (browserIcon != null) {
                buttonLaunchDef.setCompoundDrawablesWithIntrinsicBounds(browserIcon, null, null, null);
            }
        }
    }

    /**
     * A cached icon is returned as is, so size only matters on the first successful call; when
     * defaultIndex is -1 the method returns null and the lookup is retried next time.
     */
    private Drawable getBrowserIcon(Context context, int size) {
        if (this.browserIcon != null) {
            return this.browserIcon;
        }
        PackageManager packageManager = context.getPackageManager();
        BrowserState defaultBrowser = new BrowserResolver().findDefaultBrowser(packageManager, this.context);
        if (defaultBrowser.defaultIndex != -1) {
            // The bitmap is 85% of size on each side; a 48-pixel button gives (int) 40.8 = 40
            // pixels.
            Bitmap bitmap = TelemetryIconsAnalyzer.drawableToBitmap(packageManager.getApplicationIcon(((BrowserEntry) defaultBrowser.entries.get(defaultBrowser.defaultIndex)).info.activityInfo.applicationInfo), (int) (size * 0.85), (int) (size * 0.85));
            this.browserIcon = new BitmapDrawable(context.getResources(), bitmap);
        }
        return this.browserIcon;
    }
}
