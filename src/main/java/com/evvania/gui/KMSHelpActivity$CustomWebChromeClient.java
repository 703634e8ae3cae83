/*
 * Web chrome client for the help page. It turns JavaScript prompts of the form "getHelp:name" into
 * raw resource lookups and answers the prompt with that resource's text, while other prompts get
 * the default WebChromeClient handling.
 */
package com.evvania.gui;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;

final class KMSHelpActivity$CustomWebChromeClient extends WebChromeClient {
    private KMSHelpActivity hostActivity;

    KMSHelpActivity$CustomWebChromeClient(KMSHelpActivity activity) {
        hostActivity = activity;
    }

    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        boolean handled;
        boolean result;
        if (message == null || !message.startsWith("getHelp:")) {
            handled = false;
        } else {
            // The name runs from just after the 8-character prefix up to the last dot, or to the
            // end when there is no dot: "getHelp:a.b.html" gives "a.b" and "getHelp:intro" gives
            // "intro".
            int lastIndexOf = message.lastIndexOf(".");
            if (lastIndexOf < 8) {
                lastIndexOf = message.length();
            }
            String substring = message.substring(8, lastIndexOf);
            if (!TextUtils.isEmpty(substring)) {
                int rawResourceId = Utils.getRawResourceId(hostActivity.getApplicationContext(), substring);
                KMSLog.debug(KMSHelpActivity.tag, "going to display " + substring + " redId = " + rawResourceId);
                jsPromptResult.confirm(Utils.readRawResource(rawResourceId, hostActivity));
            }
            handled = true;
        }
        if (!handled) {
            result = super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        } else {
            result = handled;
        }
        return result;
    }
}
