/*
 * Starts a scan right away when none is running and then closes. Otherwise it shows a notice
 * dialog and closes when that dialog is dismissed. Any extras bundle switches the scan to mode 1
 * with SCAN_PATH as the folder, while no extras means mode 2 with a null path.
 */
package com.evvania.antivirus.gui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;

import unnamed.AlertDialogBuilder;
import unnamed.ScanController;

public class StartScanActivity extends KMSBaseActivity {
    
    @Override
    protected Dialog onCreateDialog(int id) {
            
        // Every dialog id yields the same notice, with a fixed title and message that are not
        // localised.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        
        builder.params.title = "KMS Start Scan";
        builder.params.message = "Scan already running...";

        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        return dialog;
            
    }
    
    
    @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            if (!ScanController.isRunning()) {
                String path = null;
                Bundle b = getIntent().getExtras();
                int mode  = 2;
                if (null != b) {
                    path = b.getString("SCAN_PATH");
                    // Mode 1 is chosen whenever extras exist, even if SCAN_PATH is absent and path
                    // stays null.
                    mode = 1;
                    Log.i("StartScanActivity", "Scan started. Folder=" + path);
                } else {
                    Log.i("StartScanActivity", "Full scan started..." + path);
                }
                ScanController.startScan(KMSApplication.getAntivirusController().scanner, mode, path, false);
                
            } else {
                Log.i("StartScanActivity", "Scan already running...");
                // Shows the "already running" dialog built in onCreateDialog; the activity
                // finishes when the dialog is dismissed.
                showDialog(0);
                // Returns before finish so the activity stays alive behind the dialog.
                return;
            }
            finish();
    }
}
