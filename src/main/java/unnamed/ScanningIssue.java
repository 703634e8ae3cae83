/*
 * Builds an info issue that shows an antivirus scan as it runs, from a ScanState it holds. The
 * description puts the progress percent into a string. The view shows the time spent, the items
 * scanned, the threats found and the current path. The time spent uses elapsedRealtime while the
 * state is Running and end minus start otherwise; any result that is not positive counts as
 * unknown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.antivirus.AntivirusStateType;
import com.evvania.issues.IssueType;
import com.evvania.kmsshared.Utils;

import java.util.Collections;

public final class ScanningIssue extends Issue2 {
    public static final String TYPE_NAME = ScanningIssue.class.getName();
    /**
     * Read whenever getDescription or createView runs, so each call uses the state's values at
     * that moment.
     */
    public final ScanState scanState;

    public ScanningIssue(ScanState scanState) {
        super(TYPE_NAME, IssueType.Info, R.string.kis_issues_antivirus_scanning, -1);
        this.scanState = scanState;
    }

    @Override
    public final IssueButton[] getButtons() {
        return null;
    }

    @Override
    public final CharSequence getDescription() {
        // The percent is cast to int before it is formatted, so a value such as 99.9 shows as 99.
        return AppContext.getApplication().getString(this.descriptionRes, new Object[]{Integer.valueOf((int) this.scanState.getProgressPercent())});
    }

    @Override
    public final void performAction(FragmentActivity fragmentActivity) {
    }

    @Override
    public final View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.kis_li_issue_antivirus_scanning_info, null);
        Typeface typeface = AppContext.getFontManager().getTypeface("Franklin_Gothic_CondTT_Book");
        TextView textView = (TextView) inflate.findViewById(R.id.li_issue_scanning_info_time_spent_textview);
        ScanState scanState = this.scanState;
        // Long.MIN_VALUE marks an unknown duration
        long duration = Long.MIN_VALUE;
        if (scanState.type == AntivirusStateType.Running) {
            // While the scan runs, startTime is compared against SystemClock.elapsedRealtime.
            duration = SystemClock.elapsedRealtime() - scanState.startTime;
            // If startTime is still Long.MIN_VALUE, the subtraction overflows to a negative value,
            // so this check also catches an unset start.
            if (duration <= 0) {
                duration = Long.MIN_VALUE;
            }
        } else if (!(scanState.startTime == Long.MIN_VALUE || scanState.endTime == Long.MIN_VALUE)) {
            duration = scanState.endTime - scanState.startTime;
            if (duration <= 0) {
                duration = Long.MIN_VALUE;
            }
        }
        if (duration != Long.MIN_VALUE) {
            textView.setText(context.getString(R.string.kis_issues_antivirus_scanning_time_spent, new Object[]{Utils.formatDuration(duration)}));
        } else {
            // An unknown duration is formatted with an empty argument, so the label still appears
            // without a time.
            textView.setText(context.getString(R.string.kis_issues_antivirus_scanning_time_spent, new Object[]{""}));
        }
        textView.setTypeface(typeface);
        textView = (TextView) inflate.findViewById(R.id.li_issue_scanning_info_scanned_textview);
        textView.setText(context.getString(R.string.kis_issues_antivirus_scanning_scanned_items, new Object[]{Integer.valueOf(this.scanState.progress)}));
        textView.setTypeface(typeface);
        textView = (TextView) inflate.findViewById(R.id.li_issue_scanning_info_viruses_found_textview);
        // The count is the size of the threats list at this moment.
        textView.setText(context.getString(R.string.kis_issues_antivirus_scanning_virus_found, new Object[]{Integer.valueOf(Collections.unmodifiableList(this.scanState.threats).size())}));
        textView.setTypeface(typeface);
        textView = (TextView) inflate.findViewById(R.id.li_issue_scanning_info_now_scanning_textview);
        textView.setText(context.getString(R.string.kis_issues_antivirus_scanning_path, new Object[]{this.scanState.currentFile}));
        textView.setTypeface(typeface);
        return inflate;
    }
}
