/*
 * Pushes scan state into the views of a ComponentHolder with one Observer class, whose action code
 * picks which observed value it expects and which view it updates. The observed object is cast to
 * the type that code expects, so an observer registered on the wrong source fails with
 * ClassCastException. Code 3 and every code outside 0 to 3 redraw the same progress view, each
 * combining its new value with the view model's current value of the other. A change to either
 * scan type or percent therefore gives a full redraw.
 */
package com.dorrarex.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import accessibility2.ComponentHolder;
import com.dorrarex.viewmodel.StatusType;
import com.evvania.antivirus.scan.AntivirusScanType;
import app.antivirus2.UiUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class ScanStateObserver implements Observer {
    /**
     * Selects the branch of onChanged and so which source this instance must observe.
     */
    public final int action;
    public final ScanActivity activity;
    public final ComponentHolder views;

    public ScanStateObserver(ScanActivity scanActivity, ComponentHolder componentHolder, int action) {
        this.action = action;
        this.activity = scanActivity;
        this.views = componentHolder;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                ScanActivity scanActivity = this.activity;
                ComponentHolder componentHolder = this.views;
                StatusType statusType = (StatusType) obj;
                int scene = ScanActivity.DEFAULT_SCENE;
                scanActivity.getClass();
                Button button = (Button) componentHolder.getField2();
                scanActivity.viewModel.getClass();
                // Enabled only while the status is InProgress, so Starting, Cancelling and every
                // other status disable it.
                button.setEnabled(statusType == StatusType.InProgress);
                return;
            case 1:
                ScanActivity scanActivity2 = this.activity;
                ComponentHolder componentHolder2 = this.views;
                int scene2 = ScanActivity.DEFAULT_SCENE;
                scanActivity2.getClass();
                TextView timeView = (TextView) componentHolder2.getField3();
                Context context = timeView.getContext();
                // Elapsed time is formatted in UTC so no zone offset is added
                DateFormat format = new SimpleDateFormat("mm:ss", UiUtils.getLocale(context));
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The Long is elapsed milliseconds, so 125000 shows as 02:05 inside the scan_time
                // string; a null value throws NullPointerException on unboxing.
                timeView.setText(scanActivity2.getString(StringResourceIds.scan_time, format.format(new Date((Long) obj))));
                return;
            case 2:
                ScanActivity scanActivity3 = this.activity;
                ComponentHolder componentHolder3 = this.views;
                int scene3 = ScanActivity.DEFAULT_SCENE;
                scanActivity3.getClass();
                ((TextView) componentHolder3.getField4()).setText(scanActivity3.getString(StringResourceIds.scanned_objects, (Integer) obj));
                return;
            case 3:
                ScanActivity scanActivity4 = this.activity;
                ComponentHolder componentHolder4 = this.views;
                AntivirusScanType antivirusScanType = (AntivirusScanType) obj;
                int scene4 = ScanActivity.DEFAULT_SCENE;
                scanActivity4.getClass();
                // A progress value that has not been set yet is drawn as 0 percent.
                scanActivity4.showScanProgress((TextView) componentHolder4.getField5(), antivirusScanType, scanActivity4.viewModel.progressPercent.getValue() != null ? ((Integer) scanActivity4.viewModel.progressPercent.getValue()).intValue() : 0);
                return;
            default:
                ScanActivity scanActivity5 = this.activity;
                ComponentHolder componentHolder5 = this.views;
                int scene5 = ScanActivity.DEFAULT_SCENE;
                scanActivity5.getClass();
                // A scan type that has not been set yet is drawn as Full.
                scanActivity5.showScanProgress((TextView) componentHolder5.getField5(), scanActivity5.viewModel.scanType.getValue() != null ? (AntivirusScanType) scanActivity5.viewModel.scanType.getValue() : AntivirusScanType.Full, ((Integer) obj).intValue());
                return;
        }
    }
}
