/*
 * List adapter that turns each agreement into a header row and, while the agreement is marked
 * expandable, a following body row holding its WebView. The expandable flag of AgreementData
 * serves as the open or closed state: header clicks flip it and rebuildItems regenerates the
 * visible rows from it. Body WebViews are created on first expansion and kept in AgreementData, so
 * later rebuilds reuse them. Opening and closing animate through AgreementsListView.expandAt, and
 * AgreementWebViewClient finishes the opening once a new page has loaded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrarex.kts.gui.wizard.controls.AgreementsListView;
import com.evvania.R;

import java.util.ArrayList;

/**
 * Adapter for Agreements List
 */
public final class AgreementsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * List of agreement items
	 */
	final ArrayList<AgreementItem> visibleItems = new ArrayList<AgreementItem>();

	/**
	 * List of agreements
	 */
	public final ArrayList<AgreementData> agreements = new ArrayList<AgreementData>();

	/**
	 * Base url prepended to relative links in agreements' texts
	 */
	public String baseUrl;

	private final LayoutInflater inflater;

	final AgreementsListView listView;

	/**
	 * @param context
	 * @param listView
	 */
	public AgreementsAdapter(Context context, AgreementsListView listView) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.listView = listView;
	}

	/**
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public final int getItemViewType(int pos) {
		// Type 0 is a header and 1 a body, matching the two types reported by getViewTypeCount.
		return visibleItems.get(pos).isHeader ? 0 : 1;
	}

	/**
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return visibleItems.size();
	}

	/**
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public final Object getItem(int pos) {
		return visibleItems.get(pos);
	}

	/**
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AgreementItem item = visibleItems.get(position);
		if (!item.isHeader) {
			// Body rows return their own WebView and ignore convertView, so each keeps its loaded
			// page.
			return item.webView;
		}
		// A header is open when the next row is a body of the same agreement; e.g. rows [A header,
		// A body, B header] give A open and B closed.
		boolean expanded = position + 1 < visibleItems.size() && visibleItems.get(position + 1).position == item.position;
		// A recycled view is reused only if its id shows it is the button layout.
		View view = (convertView != null && convertView.getId() == R.id.wizard_agreement_button) ? convertView : inflater.inflate(R.layout.agreement_button, null);
		int img = expanded ? R.drawable.license_arrow_up : R.drawable.license_arrow_down;

		TextView textView = (TextView)view.findViewById(R.id.wizard_agreement_button_text);
		textView.setText(Html.fromHtml(item.text));
		textView.setOnClickListener(this);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
		// The tag lets onClick find which header row was tapped.
		textView.setTag(item);

		FontCache fontManager = AppContext.getFontManager();
		Typeface typeface = fontManager.getTypeface("Franklin_Gothic_CondTT_Book");
		textView.setTypeface(typeface);

		return view;
	}

	/**
	 * Rebuild items according to collapsed/expanded states
	 */
	public void rebuildItems() {
		visibleItems.clear();
		int n = agreements.size();
		// Each agreement adds a header, then a body only if it is expandable; e.g. two agreements
		// with only the first expandable yield three rows.
		for (int i = 0; i < n; i++) {
			AgreementData ad = agreements.get(i);
			visibleItems.add(new AgreementItem(this, i, ad.title, true, ad.webView));
			if (!ad.expandable) {
				continue;
			}

			AgreementItem item = new AgreementItem(this, i, ad.html, false, ad.webView);
			visibleItems.add(item);
			// Only the first expansion creates and loads a WebView.
			if (ad.webView == null) {
				loadAgreementHtml(ad, item);
			}
		}
		notifyDataSetChanged();
	}

	private void loadAgreementHtml(AgreementData ad, AgreementItem item) {
		WebView webView = (WebView)inflater.inflate(R.layout.agreement_webview, null);
		// Kept hidden until onPageFinished in AgreementWebViewClient shows it.
		webView.setVisibility(View.GONE);

		ad.webView = webView;
		item.webView = webView;

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setGeolocationEnabled(false);

		webView.setWebViewClient(new AgreementWebViewClient(this, webView, item));
		webView.loadData(ad.html, "text/html; charset=UTF-8", null);

		// The HTML is dropped once handed to the WebView; later body rows carry a null text and
		// rely on the stored WebView.
		ad.html = null;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Taps during an animation are ignored so the open state cannot change mid-animation.
		if (!(v instanceof TextView) || listView.animating) {
			return;
		}
		AgreementItem item = (AgreementItem)((TextView)v).getTag();
		int index = visibleItems.indexOf(item);
		AgreementData ad = agreements.get(item.position);
		boolean expanded = index + 1 < visibleItems.size() && visibleItems.get(index + 1).position == item.position;
		if (expanded) {
			// The collapse animation starts first, then rebuildItems removes the body row.
			listView.expandAt(false, index);
			ad.expandable = false;
		} else {
			ad.expandable = true;
			// With no WebView yet, rebuildItems creates and loads it, and the animation starts
			// from onPageFinished instead.
			if (ad.webView != null) {
				listView.expandAt(true, index);
			}
		}
		rebuildItems();
	}
}
