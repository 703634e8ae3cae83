package com.dorrarex.view;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dorrarex.viewmodel.StatusType;
import com.evvania.antivirus.scan.AntivirusScanType;

import common.ResultHolder;
import app.antivirus2.UiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows one value of the scan on the result scene. The kind says which: 0 elapsed time (ms),
 * 1 scan type, 2 scanned objects, 3 status, 4 skipped files, 5 processed threats, 6 found
 * threats.
 */
public final class ScanResultObserver implements Observer {
    private final ScanActivity activity;
    private final ResultHolder views;
    private final int kind;

    public ScanResultObserver(ScanActivity activity, ResultHolder views, int kind) {
        this.activity = activity;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (value == null) {
            return;
        }
        switch (kind) {
            case 0: {
                TextView view = (TextView) views.execTimeText;
                DateFormat format = new SimpleDateFormat("mm:ss", UiUtils.getLocale(view.getContext()));
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                view.setText(activity.getString(StringResourceIds.scan_time, format.format(new Date((Long) value))));
                break;
            }
            case 1: {
                TextView view = (TextView) views.scanTitle;
                AntivirusScanType type = (AntivirusScanType) value;
                if (type == AntivirusScanType.Quick) {
                    view.setText(StringResourceIds.quick_scan_result);
                } else if (type == AntivirusScanType.Folder) {
                    view.setText(StringResourceIds.folder_scan_result);
                } else {
                    view.setText(StringResourceIds.full_scan_result);
                }
                break;
            }
            case 2:
                ((TextView) views.scannedObjectsText).setText(activity.getString(StringResourceIds.scanned_objects, (Integer) value));
                break;
            case 3: {
                StatusType status = (StatusType) value;
                TextView view = (TextView) views.statusText;
                if (status == StatusType.Cancelling || status == StatusType.Cancelled) {
                    view.setText(StringResourceIds.scan_status_canceled);
                } else if (status == StatusType.Finished) {
                    view.setText(StringResourceIds.scan_status_finished);
                }
                break;
            }
            case 4:
                ((TextView) views.skippedText).setText(activity.getString(StringResourceIds.skipped_files, (Integer) value));
                break;
            case 5:
                ((TextView) views.processedThreatsText).setText(activity.getString(StringResourceIds.processed_threats, (Integer) value));
                break;
            default:
                ((TextView) views.foundThreatsText).setText(activity.getString(StringResourceIds.found_threats, (Integer) value));
                break;
        }
    }
}
