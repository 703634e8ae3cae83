package com.evvania.rateus.gui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.RateSettings;
import unnamed.Settings2;

/**
 * The rate-us screen: opens this app's store page, in the store app when one is installed, else
 * in the browser. Once the page was opened the rate prompt is switched off (value 4 of the rate
 * section set to 0), so it is neither counted nor scheduled again.
 */
public final class KMSRateUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getPackageName();
        if (openPage(Uri.parse("market://details?id=" + packageName))
                || openPage(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))) {
            RateSettings settings = (RateSettings) Settings2.instance.getSection(8);
            settings.setValue(4, 0);
            settings.save();
        }
        finish();
    }

    private boolean openPage(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
