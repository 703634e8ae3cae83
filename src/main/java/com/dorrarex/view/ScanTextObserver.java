/*
 * Writes scan results into text views held by a RemoveFileThreatHandler with one Observer class,
 * whose action code picks both the expected value type and the target view. Codes 0 to 5 each have
 * their own branch, and every other code writes the found-threat count. Each branch casts a
 * handler field to TextView, so the fields it reads must hold TextView instances when onChanged
 * runs. The elapsed-time branch formats exactly as ScanStateObserver does.
 */
package com.dorrarex.view;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.logging.RemoveFileThreatHandler;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.antivirus.scan.AntivirusScanType;
import app.antivirus2.UiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ScanTextObserver implements Observer {
    /**
     * Decides in onChanged both the cast applied to the observed value and the handler field that
     * is written.
     */
    public final int action;
    public final ScanActivity activity;
    public final RemoveFileThreatHandler views;

    public ScanTextObserver(ScanActivity scanActivity, RemoveFileThreatHandler removeFileThreatHandler, int action) {
        this.action = action;
        this.activity = scanActivity;
        this.views = removeFileThreatHandler;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                ScanActivity scanActivity = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler = this.views;
                int scene = ScanActivity.DEFAULT_SCENE;
                scanActivity.getClass();
                TextView timeView = (TextView) removeFileThreatHandler.quarantineController;
                Context context = timeView.getContext();
                // Elapsed time is formatted in UTC so no zone offset is added
                DateFormat format = new SimpleDateFormat("mm:ss", UiUtils.getLocale(context));
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The value is in milliseconds, so 65000 becomes 01:05 before it is placed in the
                // scan_time string.
                timeView.setText(scanActivity.getString(StringResourceIds.scan_time, format.format(new Date((Long) obj))));
                return;
            case 1:
                ScanActivity scanActivity2 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler2 = this.views;
                int scene2 = ScanActivity.DEFAULT_SCENE;
                scanActivity2.getClass();
                ((TextView) removeFileThreatHandler2.workProfileInfo).setText(scanActivity2.getString(StringResourceIds.scanned_objects, (Integer) obj));
                return;
            case 2:
                ScanActivity scanActivity3 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler3 = this.views;
                AntivirusScanType antivirusScanType = (AntivirusScanType) obj;
                int scene3 = ScanActivity.DEFAULT_SCENE;
                scanActivity3.getClass();
                TextView textView = (TextView) removeFileThreatHandler3.errorReporter;
                // Switching on a null scan type throws NullPointerException, and every inner
                // branch returns, so a branch added without return would fall through into case 3
                // of the outer switch.
                switch (antivirusScanType) {
                    case Quick:
                        textView.setText(StringResourceIds.quick_scan_result);
                        return;
                    case Folder:
                        textView.setText(StringResourceIds.folder_scan_result);
                        return;
                    // Full and any type other than Quick and Folder get the full-scan text.
                    default:
                        textView.setText(StringResourceIds.full_scan_result);
                        return;
                }
            case 3:
                ScanActivity scanActivity4 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler4 = this.views;
                StatusType statusType = (StatusType) obj;
                int scene4 = ScanActivity.DEFAULT_SCENE;
                scanActivity4.getClass();
                TextView textView2 = (TextView) removeFileThreatHandler4.eventBus;
                // Cancelling and Cancelled share the canceled text, so the label changes as soon
                // as cancelling is requested rather than waiting for the scan to stop.
                switch (statusType) {
                    case Cancelling:
                    case Cancelled:
                        textView2.setText(StringResourceIds.scan_status_canceled);
                        return;
                    case Finished:
                        textView2.setText(StringResourceIds.scan_status_finished);
                        return;
                    // Other statuses, such as InProgress, leave the previous text in place instead
                    // of clearing it.
                    default:
                        return;
                }
            case 4:
                ScanActivity scanActivity5 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler5 = this.views;
                int scene5 = ScanActivity.DEFAULT_SCENE;
                scanActivity5.getClass();
                ((TextView) removeFileThreatHandler5.antivirusProvider).setText(scanActivity5.getString(StringResourceIds.skipped_files, (Integer) obj));
                return;
            case 5:
                ScanActivity scanActivity6 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler6 = this.views;
                int scene6 = ScanActivity.DEFAULT_SCENE;
                scanActivity6.getClass();
                ((TextView) removeFileThreatHandler6.removableStorage).setText(scanActivity6.getString(StringResourceIds.processed_threats, (Integer) obj));
                return;
            default:
                ScanActivity scanActivity7 = this.activity;
                RemoveFileThreatHandler removeFileThreatHandler7 = this.views;
                int scene7 = ScanActivity.DEFAULT_SCENE;
                scanActivity7.getClass();
                ((TextView) removeFileThreatHandler7.workProfileService).setText(scanActivity7.getString(StringResourceIds.found_threats, (Integer) obj));
                return;
        }
    }
}
