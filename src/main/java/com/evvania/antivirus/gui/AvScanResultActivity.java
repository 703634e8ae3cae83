/*
 * Shows the summary dialog after a scan. The title names the kind of scan and whether it was
 * cancelled, and six text fields show counters and the duration read from ScanController's static
 * state. They are read once in onCreate and not refreshed afterwards. Closing is handled by a
 * ScanResultClickListener bound to this activity.
 */
package com.evvania.antivirus.gui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

import unnamed.ScanController;
import unnamed.ScanResultClickListener;

public class AvScanResultActivity extends KMSBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean scanCancelled = false;
        super.onCreate(savedInstanceState);

        initContentView(R.layout.dialog_scan_result, 0);

        // The window attributes are edited and then written back with setAttributes, since
        // changing the returned object alone is not applied to the window.
        ViewGroup.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes((WindowManager.LayoutParams) lp);

        Button closeButton = (Button) findViewById(R.id.dialog_negative_button);

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(R.string.str_scan_results_close);

        closeButton.setOnClickListener(new ScanResultClickListener(this));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Defaults to 2 when there are no extras; if extras exist but lack SCAN_MODE, getInt
        // yields 0, which also gets the full-scan title.
        Integer scanMode = 2;
        if (null != extras) {
            scanMode = extras.getInt("SCAN_MODE");
            scanCancelled = intent.getExtras().getBoolean("com_evvania_scan_result_cancelled");
        }

        Resources resources = getResources();
        TextView titleTextView = (TextView) findViewById(R.id.dialog_title_text_textview);
        // 1 picks the folder title, 8 the installed-app title, and any other value the full-scan
        // title.
        String title = 1 == scanMode ? resources.getString(R.string.str_scan_results_title_folder) : 8 == scanMode ? resources.getString(R.string.str_scan_results_title_installedapp) : resources.getString(R.string.str_scan_results_title_full);
        title += " " + (scanCancelled ? resources.getString(R.string.str_scan_results_sub_title_cancelled) : resources.getString(R.string.str_scan_results_sub_title));
        titleTextView.setText(title);

        TextView text = (TextView) findViewById(R.id.TextCheckedObjectsValue);
        // TextCheckedObjectsValue is filled with the warning count.
        text.setText(String.valueOf(ScanController.getWarningCount()));

        text = (TextView) findViewById(R.id.TextVirusesDetectedValue);
        text.setText(String.valueOf(ScanController.getDetectedCount()));

        text = (TextView) findViewById(R.id.TextVirusesDeletedValue);
        text.setText(String.valueOf(ScanController.getRemovedCount()));

        text = (TextView) findViewById(R.id.TextVirusesCuredValue);
        text.setText(String.valueOf(ScanController.getCuredCount()));

        text = (TextView) findViewById(R.id.TextFilesQuarantinedValue);
        text.setText(String.valueOf(ScanController.getQuarantinedCount()));

        text = (TextView) findViewById(R.id.TextScanTimeValue);
        text.setText(ScanController.getDurationText());
    }
}
