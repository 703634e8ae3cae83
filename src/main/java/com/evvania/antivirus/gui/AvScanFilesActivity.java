/*
 * Starts a scan from intent extras and closes straight away, showing no screen of its own. The
 * mode comes from SCAN_MODE or, when that is absent, from whether SCAN_PATH is given. Bit 2 or bit
 * 8 starts a scan of "/", and any other mode scans the canonical form of the given path. If a scan
 * is already running, no new scan starts and the user-action mode is left untouched.
 */
package com.evvania.antivirus.gui;

import android.content.Intent;
import android.os.Bundle;

import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

import java.io.File;
import java.io.IOException;

import unnamed.ScanController;

public class AvScanFilesActivity extends KMSBaseActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ( KMSApplication.getAntivirusController().scanner == null )   {
            // Without a context the scan cannot be started
            finish();
            return;
        }

        int  mode   = -1;
        Intent intent = getIntent();
        String path = null;
        boolean noBaseLine = false;
        boolean scanSystemMemory = false;
        Bundle b = intent.getExtras();

        if ( null != b ) {
            path                               = b.getString( "SCAN_PATH" );
            mode                               = b.getInt( "SCAN_MODE", -1 );
            noBaseLine                         = b.getBoolean( "com.evvania.AvScanFilesActivity.nosdcard", false   );
            scanSystemMemory                   = b.getBoolean( "com.evvania.AvScanFilesActivity.scansysmem", false );
        }

        if ( -1 == mode ){
            // Example: no extras at all leave path null, so mode becomes 2; a SCAN_PATH of
            // "/sdcard" with no SCAN_MODE gives mode 1.
            mode = null == path ? 2 : 1;
        }

        if (ScanController.isRunning()) {
            // The running scan's own type replaces the requested one, and every branch below then
            // skips startScan.
            mode = ScanController.getScanType();
        } else {
            // A missing key counts as true, so callers must pass ResetUserAction false to keep the
            // threat action chosen earlier.
            if (b == null || b.getBoolean("ResetUserAction", true))
            {
                ScanController.setUserActionMode( -1, false );
                setResult( RESULT_OK );
            }
        }
        if (( mode & 2) != 0)    {
                if (!ScanController.isRunning()) ScanController.startScan(KMSApplication.getAntivirusController().scanner, 2, "/", true, scanSystemMemory);
            }
            else
            if ((mode & 8) != 0) {
                    if (!ScanController.isRunning()) ScanController.startScan( KMSApplication.getAntivirusController().scanner, 8, "/", true, scanSystemMemory);
                } else{
            if (!ScanController.isRunning()) {
                try   {
                    path = (new File(path)).getCanonicalPath();
                    ScanController.startScan(KMSApplication.getAntivirusController().scanner, 1, path, noBaseLine, scanSystemMemory);
                } catch ( IOException e )   {
                    KMSLog.error(AvScanFilesActivity.class.getSimpleName(), "Cannot scan " + path, e);
                }

            }
        }

        finish();
    }
}
