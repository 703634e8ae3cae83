/*
 * Shows an error-style dialog for an SMS flagged as phishing or as carrying a malware link,
 * choosing the title and subtitle from a boolean extra. The SMS event and the flag come from
 * intent extras and are read before the base onCreate runs. Choosing action 0 blocks the message,
 * and every choice closes the activity.
 */
package com.evvania.gui.antiphishing;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSCommonUserActionActivity;
import com.evvania.gui.KMSCommonUserActionActivity$UserActionDialogStyle;
import com.norsavia.shared.cellmon.SMSEvent;

public class SmsAskUserActivity extends KMSCommonUserActionActivity {
    
	private SMSEvent event;
	private boolean isMalwareLink;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        // A missing extras bundle or SMS event is fatal, since the dialog would have nothing to
        // show.
        final Bundle bundle = getIntent().getExtras();
        if(bundle == null)
        	throw new RuntimeException("Empty bundle");
        event = (SMSEvent) bundle.getSerializable("com.evvania.useraction.smsevent");
        // If the flag is absent, the phishing texts are used.
        isMalwareLink = bundle.getBoolean("com.evvania.useraction.smsevent.malware_link", false);
        if(event == null)
        	throw new RuntimeException("Empty sms info");
        setDataFromResources(isMalwareLink ? R.string.str_sms_antiphishing_malware_user_actions_title : R.string.str_sms_antiphishing_phishing_user_actions_title,
        		R.array.sms_antiphishing_user_actions, false);
        super.onCreate(savedInstanceState);
        setDialogStyle(KMSCommonUserActionActivity$UserActionDialogStyle.Error);
	}

	@Override
	public final void onActionSelected(final int intent_type) {
		// Only action 0 has an effect, blocking the SMS; any other index just closes the dialog.
		switch (intent_type) {
		case 0:
			event.block(true);
			break;
		}
		finish();
	}

	@Override
	public final View createContentView(final LayoutInflater inflater) {
		final View layout = inflater.inflate(R.layout.alert_dialog_user_action_sms_phishing_info, null);

        final TextView subtitle_view = (TextView) layout.findViewById(R.id.sms_phishing_subtitle_textview);
        // sender and body come from the SMS, so they are escaped before being rendered as HTML
        String subtitle = String.format(getString(isMalwareLink ? R.string.str_sms_antiphishing_malware_user_actions_subtitle : R.string.str_sms_antiphishing_phishing_user_actions_subtitle),
        		event.mPhoneNumber == null ? null : TextUtils.htmlEncode(event.mPhoneNumber),
        		event.mSMSBody == null ? null : TextUtils.htmlEncode(event.mSMSBody));

        // The formatted template is rendered as HTML; a null sender or body is formatted by
        // String.format as the text null.
        subtitle_view.setText(Html.fromHtml(subtitle));
        
		return layout;
	}

}
