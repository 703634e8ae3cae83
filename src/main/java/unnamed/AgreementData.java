package unnamed;

import android.webkit.WebView;

/**
 * Represents information about agreement
 */
public final class AgreementData {
	/**
	 * Title of the agreement.
	 */
	final String title;
	/**
	 * HTML text of the agreement.
	 */
	String html;
	/**
	 * WebView which contains displayed agreement
	 */
	WebView webView;
	/**
	 * Whether the text of the agreement is shown expanded
	 */
	boolean expandable;

	/**
	 * @param title
	 * @param html
	 * @param expandable
	 */
	public AgreementData(String title, String html, boolean expandable) {
		super();
		this.title = title;
		// Only text starting exactly with "<html>" (case-sensitive) is kept as is; in wrapped text
		// only CRLF line breaks become <br>.
		if (html.startsWith("<html>")) {
			this.html = html;
		} else {
			// Wrap plain text into HTML, keeping line breaks as <br>
			this.html = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><body>"
					+ html.replaceAll("\r\n", "<br>" + "\r\n")
					+ "</body></html>";
		}
		this.expandable = expandable;
	}
}
