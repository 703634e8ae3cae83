/*
 * Help viewer that loads a raw HTML resource, chosen by the help id extra, into a
 * JavaScript-enabled WebView, full screen when a general setting asks for it. startHelp is the
 * entry point that puts the id into the intent. onCreate throws when no extras arrive, and it
 * attaches the custom chrome client so prompts in the page can pull in further help resources. The
 * back key walks back through the WebView history before leaving the screen.
 */
package com.evvania.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evvania.R;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

import unnamed.GeneralSettings;
import unnamed.Settings2;

public class KMSHelpActivity extends KMSBaseActivity {
    /**
     * Log tag, also used by the chrome client.
     */
    static final String tag = KMSHelpActivity.class.getSimpleName();
    private int helpId;

    public static void startHelp(Activity activity, int i) {
        Intent intent = new Intent(activity, KMSHelpActivity.class);
        intent.putExtra("com.evvania.gui.helpid", i);
        activity.startActivity(intent);
    }

    public boolean onSearchRequested() {
        // Returning false turns off the search request.
        return false;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.help_layout);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (((Boolean) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(5)).booleanValue()) {
            // Applied when flag 5 of general settings is true.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WebView webView = (WebView) findViewById(R.id.WebView01);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getIntent().getExtras();
        // -1 marks a missing id; with no extras at all, onCreate ends in the exception below.
        this.helpId = -1;
        if (extras != null) {
            this.helpId = extras.getInt("com.evvania.gui.helpid");
        }
        if (this.helpId != -1) {
            String html = Utils.readRawResource(this.helpId, this);
            if (html == null) {
                KMSLog.error("Missing help page resId = " + this.helpId);
            }
            webView.setWebChromeClient(new KMSHelpActivity$CustomWebChromeClient(this));
            // The HTML is loaded with no base URL, and a null html string is still passed on after
            // the error is logged.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            return;
        }
        throw new RuntimeException("KMSHelpActivity - help id does not set");
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK; other keys get the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        WebView webView = (WebView) findViewById(R.id.WebView01);
        if (!webView.canGoBack()) {
            return super.onKeyDown(i, keyEvent);
        }
        webView.goBack();
        return true;
    }
}
