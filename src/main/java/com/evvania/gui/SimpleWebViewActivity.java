/*
 * Shows the URL from the "extra_url" intent extra in a WebView, with a toolbar whose up button
 * acts as back. A link-intercepting client is set up from the extras before loading. A missing URL
 * is logged and the page is left empty.
 */
package com.evvania.gui;

import androidx.appcompat.app.ActionBar;

import app.logging.Logger2;

import app.dialogs.LinkInterceptClient;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.log.AppLog;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;

import java.util.Iterator;
import java.util.Set;

public class SimpleWebViewActivity extends BaseAppCompatActivity {
    @Override
    public final AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.privacy_policy);
        WebView webView = (WebView) findViewById(ViewIds.webView);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("extra_url");
        // The redirect flag defaults to false when the extra is absent.
        boolean booleanExtra = intent.getBooleanExtra("extra_is_redirect", false);
        if (stringExtra != null) {
            // The client gets the start URL and the skip flag and is attached before loadUrl, so
            // it is already in place for the first load.
            LinkInterceptClient linkInterceptClient = new LinkInterceptClient();
            linkInterceptClient.lastUrl = stringExtra;
            linkInterceptClient.skipNext = booleanExtra;
            webView.setWebViewClient(linkInterceptClient);
            webView.loadUrl(stringExtra);
        } else {
            String tag = Logger2.makeTag("SimpleWebViewActivity");
            Iterator it = ((Set) Logger2.getRegistry().loggers).iterator();
            while (it.hasNext()) {
                ((AppLog) it.next()).error(tag, "null url extra!", null);
            }
        }
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        ActionBar appHelpers = getSupportActionBar();
        // getSupportActionBar can return null, so the up button is enabled only when an action bar
        // exists.
        if (appHelpers != null) {
            appHelpers.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home/up item is handled like the back button, and the item is reported as
        // consumed.
        if (android.R.id.home == menuItem.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
