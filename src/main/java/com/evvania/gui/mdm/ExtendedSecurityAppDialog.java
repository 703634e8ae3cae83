/*
 * Shows a dialog-styled activity about the extended security app, setting RESULT_CANCELED and
 * finishing when the device is not Samsung or SamsungMdmUtils reports no support. After that check
 * onCreate still shows both buttons with their labels and listeners, sets the title, and formats
 * the message with the Samsung app name.
 */
package com.evvania.gui.mdm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.KisFragmentActivity;
import com.evvania.R;

import unnamed.DeviceInfoContext;
import unnamed.ExtendedSecurityCancelListener;
import unnamed.ExtendedSecurityOkListener;
import unnamed.MdmManager;
import unnamed.SamsungMdmUtils;

public class ExtendedSecurityAppDialog extends KisFragmentActivity {
    public ExtendedSecurityAppDialog() {
        super(R.layout.alert_dialog, R.style.kis_dialog_theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdmManager mdmManager = new MdmManager(this);
        DeviceInfoContext deviceInfo = new DeviceInfoContext(this);
        // The support check runs only for the exact lowercase string "samsung"; any other value,
        // including other casing, is treated as not installed.
        boolean ksmExtendedSecurityAppInstalled = MdmManager.MANUFACTURER.equals("samsung") ? SamsungMdmUtils.isSupported(mdmManager.context) : false;
        if (!ksmExtendedSecurityAppInstalled) {
            // finish() does not return from onCreate, so the views below are
            // still set up before the activity closes.
            setResult(RESULT_CANCELED);
            finish();
        }
        Button positiveButton = (Button) findViewById(R.id.dialog_positive_button);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(R.string.str_dialog_kss_ok);
        positiveButton.setOnClickListener(new ExtendedSecurityOkListener(this));
        Button negativeButton = (Button) findViewById(R.id.dialog_negative_button);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(R.string.str_dialog_kss_cancel);
        negativeButton.setOnClickListener(new ExtendedSecurityCancelListener(this));
        TextView title = (TextView) findViewById(R.id.dialog_title_text_textview);
        TextView messageView = (TextView) findViewById(R.id.dialog_content_message_textview);
        title.setText(R.string.str_dialog_kss_title);
        // The format argument is the Samsung app name when DeviceInfoContext.manufacturer is
        // "samsung", else null; this reads a different field from the MdmManager.MANUFACTURER
        // check above.
        messageView.setText(getString(R.string.str_dialog_kss_message, new Object[]{DeviceInfoContext.manufacturer.equals("samsung") ? deviceInfo.appContext.getString(R.string.str_ext_sec_app_name_samsung) : null}));
    }
}
