/*
 * Defines the warning issue shown when web filtering is inactive. Setting 67 is read twice, once
 * in the constructor for the title and once in getSummary for the summary. Both pick the "locked"
 * wording when the setting is not pinned. Tapping the issue opens the settings screen at the web
 * protection page. create returns null when the caller asks to hide the issue.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.kts.gui.settings.SettingsMainActivity;
import com.evvania.R;
import com.evvania.issues.IssueType;
import com.evvania.settings.KisSettingView;

public class WebFilterIssue extends Issue2 {
    public static final String className = WebFilterIssue.class.getName();

    private WebFilterIssue() {
        super(className, IssueType.Warning, R.string.kis_issues_webfilter_inactive_title, -1);
        FixedSetting setting = new FixedSetting(67);
        // The title can change only here, at construction, but the summary is re-read on every
        // call, so the two can diverge if the pin state changes later.
        if (!setting.isPinned()) {
            this.descriptionRes = R.string.kis_issues_webfilter_inactive_locked_title;
        }
    }

    @Override
    public final CharSequence getSummary() {
        FixedSetting setting = new FixedSetting(67);
        int summary = setting.isPinned() ? R.string.kis_issues_webfilter_inactive_short_info
                : R.string.kis_issues_webfilter_inactive_locked_short_info;
        Application application = AppContext.getApplication();
        return application.getText(summary);
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final void performAction(FragmentActivity activity) {
        // Starts the settings activity on top of the current one, scrolled to
        // KisSettingView.WebProtection.
        Intent intent = SettingsMainActivity.createIntent(activity,
                KisSettingView.WebProtection);
        activity.startActivity(intent);
    }

    public static WebFilterIssue create(boolean hide) {
        // Callers must handle null, which is returned whenever hide is true.
        return !hide ? new WebFilterIssue() : null;
    }
}
