/*
 * Web view client for one agreement's body: the view stays hidden until its page has loaded, then
 * it is shown and the list animates the agreement open. Every link tap is handed to the system as
 * a view intent instead of navigating inside the web view.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Webview client for an agreement's text: shows it once loaded and opens links outside
 */
final class AgreementWebViewClient extends WebViewClient {
	final AgreementsAdapter owner;
	private WebView webView;
	final AgreementItem item;

	/**
	 * @param owner
	 * @param webView
	 * @param item
	 */
	AgreementWebViewClient(AgreementsAdapter owner, WebView webView, AgreementItem item) {
		super();
		this.owner = owner;
		this.webView = webView;
		this.item = item;
	}

	/**
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView webView, String url) {
		this.webView.setVisibility(View.VISIBLE);
		owner.listView.post(new ExpandAgreementRunnable(this));
	}

	/**
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String strUri = url;
		if (!TextUtils.isEmpty(url)
				&& !url.contains("://") && !url.startsWith("mailto:")) {
			// Relative links are resolved by plain prefixing, e.g. terms.html becomes baseUrl
			// followed by terms.html; mailto: and links with a scheme stay as they are.
			strUri = owner.baseUrl + url;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
			view.getContext().startActivity(intent);
		} catch (Exception e) {
			// When no activity can handle the URI the failure is only logged.
			Log.e("KMS", "Failed to open url ", e);
		}
		// Returning true keeps the web view from loading the link itself.
		return true;
	}
}
