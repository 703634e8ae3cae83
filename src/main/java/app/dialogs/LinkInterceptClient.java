/*
 * WebView client that lets a caller mark the next navigation, by setting skipNext, as the one URL
 * the view itself may load.
 */
package app.dialogs;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.antivirus2.UiUtils;

public final class LinkInterceptClient extends WebViewClient {
    public boolean skipNext;
    public String lastUrl;

    public LinkInterceptClient() {
    }

    // The flagged load stays in the view; other links are handed to UiUtils.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (skipNext) {
            skipNext = false;
            lastUrl = url;
        } else if (!url.equals(lastUrl)) {
            Context context = webView.getContext();
            UiUtils.openUrl(context, url);
        }
        // Example: with skipNext set, url A loads in the view and becomes lastUrl; a later link to
        // A again returns false and stays in the view, while B opens externally and returns true.
        return !url.equals(lastUrl);
    }
}
