/*
 * Reads the license text from a raw resource and shows it as HTML in a scrollable text view.
 */
package com.evvania.additional.gui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evvania.LayoutIds;
import com.evvania.StringIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.CommonUtils;

import app.strings.StringUtils2;

public class LicenseFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.about_scrollable_text, container, false);
		TextView textView = (TextView) view.findViewById(ViewIds.text);
		FragmentActivity context = getActivity();
		String licenseText = CommonUtils.readRawResource(StringIds.license, context);
		// Plain text gets a <br> before each CRLF so its line breaks survive HTML parsing, which
		// collapses whitespace. For example, "a\r\nb" becomes "a<br>\r\nb". Text starting with
		// "<html>" is used as is.
		if (StringUtils2.isNotEmpty(licenseText) && !licenseText.startsWith("<html>")) {
			licenseText = licenseText.replaceAll("\r\n", "<br>\r\n");
		}
		textView.setText(Html.fromHtml(licenseText));
		return view;
	}
}
