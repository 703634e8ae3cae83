package unnamed;

import android.webkit.WebView;

/**
 * Represents a single view item (header or webview(body text))
 */
final class AgreementItem {
	private AgreementsAdapter adapter;

	/**
	 * Index in the adapter's agreements list; a header and its body share it.
	 */
	final int position;
	final String text;
	final boolean isHeader;
	WebView webView;

	/**
	 * @param owner
	 * @param pos
	 * @param text
	 * @param isHeader
	 * @param webView
	 */
	public AgreementItem(AgreementsAdapter owner, int pos, String text, boolean isHeader, WebView webView) {
		this.adapter = owner;
		this.position = pos;
		this.text = text;
		this.isHeader = isHeader;
		this.webView = webView;
	}
}
