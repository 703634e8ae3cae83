/*
 * Builds a warning issue when the last antivirus scan stored in settings is more than 14 days old.
 * createIfOutdated reads the last-scan time, file count and threat count from settings section 0.
 * It returns an issue only when the scan is outdated, and null otherwise. The issue's description
 * counts whole local calendar days since that scan and picks a plural-form string for the count.
 * Its view shows the file and threat totals of that scan, and its action opens the status dialog.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.Utils;

import java.util.Calendar;
import java.util.Date;

public class AntivirusLastScanIssue extends Issue2 {
    public static final String INFO_KEY = (AntivirusLastScanIssue.class.getName() + ".info");
    public static final String WARNING_KEY = (AntivirusLastScanIssue.class.getName() + ".warning");
    /**
     * The only constructor sets this to true, so performAction always shows the status dialog.
     */
    private final boolean hasDialog;
    private final int filesCount;
    private final int threatsCount;
    /**
     * Null when settings hold 0 as the last-scan time; getDescription then shows the no-last-scan
     * text.
     */
    public final Date lastScanDate;

    private AntivirusLastScanIssue(boolean outdated, long lastScanTime, int filesCount, int threatsCount) {
        super(WARNING_KEY, IssueType.Warning, -1, -1);
        this.hasDialog = true;
        this.filesCount = filesCount;
        this.threatsCount = threatsCount;
        // A stored time of 0 means no scan is on record, so no date is kept.
        if (lastScanTime != 0) {
            this.lastScanDate = new Date(lastScanTime);
        } else {
            this.lastScanDate = null;
        }
    }

    public static AntivirusLastScanIssue createIfOutdated() {
        AntivirusSettings antivirusSettings = (AntivirusSettings) Settings2.instance.getSection(0);
        // last scan is older than 14 days
        boolean outdated = System.currentTimeMillis() - ((Long) antivirusSettings.getValue(16)).longValue() > 1209600000;
        // Callers get null unless the scan is outdated and must check for it. A never-scanned
        // value of 0 gives a difference equal to the current epoch time, far above 14 days, so it
        // always yields an issue with a null date.
        if (outdated) {
            // Key 16 is read again instead of reused; keys 17 and 18 become the file and threat
            // counts shown by createView.
            return new AntivirusLastScanIssue(outdated, ((Long) antivirusSettings.getValue(16)).longValue(), ((Integer) antivirusSettings.getValue(17)).intValue(), ((Integer) antivirusSettings.getValue(18)).intValue());
        }
        return null;
    }

    @Override
    public final CharSequence getSummary() {
        // The summary is the same text whatever the date or the counts.
        return AppContext.getApplication().getText(R.string.kis_issues_antivirus_no_last_scan_date_short_info);
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final CharSequence getDescription() {
        String string;
        if (!(this.lastScanDate == null)) {
            Date date = this.lastScanDate;
            Date date2 = new Date();
            Calendar gregorianCalendar = Calendar.getInstance();
            gregorianCalendar.setTime(date);
            Calendar gregorianCalendar2 = Calendar.getInstance();
            gregorianCalendar2.setTime(date2);
            // Both times are cut to local midnight so that only calendar days count. A scan at
            // 23:00 yesterday seen at 01:00 today gives 1 day, not 0.
            Calendar calendar = (Calendar) gregorianCalendar.clone();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            gregorianCalendar2 = (Calendar) gregorianCalendar2.clone();
            gregorianCalendar2.set(Calendar.HOUR_OF_DAY, 0);
            gregorianCalendar2.set(Calendar.MINUTE, 0);
            gregorianCalendar2.set(Calendar.SECOND, 0);
            gregorianCalendar2.set(Calendar.MILLISECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            long timeInMillis2 = gregorianCalendar2.getTimeInMillis();
            // whole local days between the last scan and today
            timeInMillis = (timeInMillis2 + gregorianCalendar2.getTimeZone().getOffset(timeInMillis2)) - (timeInMillis + calendar.getTimeZone().getOffset(timeInMillis));
            // Each midnight's zone offset is added first, so a 23- or 25-hour day across a
            // daylight-saving change still counts as one day. For example, 23 h + 1 h of offset
            // change gives 86 400 000 ms, and integer division then gives 1.
            long days = timeInMillis / 86400000;
            // The day count picks one of four string ids and is also the format argument; it is
            // cast to int for the choice.
            string = AppContext.getApplication().getString(Utils.selectByVersion((int) days, R.string.kis_issues_antivirus_last_scan_date_one, R.string.kis_issues_antivirus_last_scan_date_few, R.string.kis_issues_antivirus_last_scan_date_many, R.string.kis_issues_antivirus_last_scan_date_too_many), new Object[]{Long.valueOf(days)});
        } else {
            string = AppContext.getApplication().getString(R.string.kis_issues_antivirus_no_last_scan_date);
        }
        return string;
    }

    @Override
    public final View createView(Context context) {
        View view = null;
        // With no scanned files no view is inflated, and the method returns null.
        if (this.filesCount > 0) {
            view = LayoutInflater.from(context).inflate(R.layout.kis_li_issue_antivirus_last_scan_info, null);
            Typeface typeface = AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book");
            TextView textView = (TextView) view.findViewById(R.id.li_issue_last_scan_info_files_count_textview);
            textView.setText(context.getString(R.string.kis_issues_antivirus_last_scan_files_count, new Object[]{Integer.valueOf(this.filesCount)}));
            textView.setTypeface(typeface);
            TextView textView2 = (TextView) view.findViewById(R.id.li_issue_last_scan_info_threats_count_textview);
            // The threats line is hidden when no threats were found, but it still gets the font.
            if (this.threatsCount > 0) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(context.getString(R.string.kis_issues_antivirus_last_scan_threats_count, new Object[]{Integer.valueOf(this.threatsCount)}));
            } else {
                textView2.setVisibility(View.GONE);
            }
            textView2.setTypeface(typeface);
        }
        return view;
    }

    @Override
    public final void performAction(FragmentActivity fragmentActivity) {
        if (this.hasDialog) {
            AppUtils.showStatusDialog(fragmentActivity);
        }
    }
}
