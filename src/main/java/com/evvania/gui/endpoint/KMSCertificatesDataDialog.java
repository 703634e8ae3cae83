/*
 * Shows a dialog-styled activity that collects a login and password for requesting certificates,
 * then stores them and hands over to the certificate progress screen. start launches it from
 * another activity. onCreate fills the shared alert layout's custom panel with the certificate
 * form, sets the title, and gives the checkbox and both buttons listener objects built with this
 * activity. oneTimePassCheck ties the login field to the checkbox, requestCertificates validates
 * the fields through showErrorIfEmpty and writes them to settings section 19, and cancel just
 * closes the activity. onResume calls checkWizardRequired each time the activity returns to the
 * front.
 */
package com.evvania.gui.endpoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.endpoint.KesGetCertificateProgressActivity;

import unnamed.CertificateSettings;
import unnamed.CertificatesDialogClickListener;
import unnamed.CertificatesDialogCloseListener;
import unnamed.CertificatesRequestListener;
import unnamed.Settings2;

public class KMSCertificatesDataDialog extends KisFragmentActivity {
    public KMSCertificatesDataDialog() {
        super(R.layout.alert_dialog, R.style.kis_dialog_theme);
    }

    /**
     * The intent is started from an existing activity, so no new-task flag is added.
     */
    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, (Class<?>) KMSCertificatesDataDialog.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View customPanelView = findViewById(R.id.dialog_custom);
        getLayoutInflater().inflate(R.layout.kes_cert_data_dialog, (ViewGroup) customPanelView);
        TextView title = (TextView) findViewById(R.id.dialog_title_text_textview);
        title.setText(R.string.str_additional_cert_params_caption);
        View messageView = findViewById(R.id.dialog_content_message_textview);
        // The message line is hidden so only the inflated
        // custom panel shows.
        messageView.setVisibility(View.GONE);
        findViewById(R.id.cert_onetime_pass_check).setOnClickListener(new CertificatesDialogClickListener(this));
        Button positiveButton = (Button) findViewById(R.id.dialog_positive_button);
        positiveButton.setText(R.string.str_cert_dialog_ok);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new CertificatesRequestListener(this));
        Button negativeButton = (Button) findViewById(R.id.dialog_negative_button);
        negativeButton.setText(R.string.str_cert_dialog_cancel);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new CertificatesDialogCloseListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        checkWizardRequired();
    }

    /**
     * When the checkbox is checked the login field is disabled and focus moves to the password
     * field; when it is unchecked the login field is enabled and is the one asked to take focus.
     */
    public void oneTimePassCheck(View v) {
        CheckBox rememberCheck = (CheckBox) findViewById(R.id.cert_onetime_pass_check);
        boolean loginEnabled = !rememberCheck.isChecked();
        if (loginEnabled) {
            ((EditText) findViewById(R.id.login)).requestFocus();
        } else {
            ((EditText) findViewById(R.id.password)).requestFocus();
        }
        ((EditText) findViewById(R.id.login)).setEnabled(loginEnabled);
    }

    public void requestCertificates(View v) {
        String login = "";
        // With the checkbox checked, login stays empty and is never read or validated, so only the
        // password is required.
        boolean loginEnabled = !((CheckBox) findViewById(R.id.cert_onetime_pass_check)).isChecked();
        // The login is read and tested only when the field is enabled; an empty login shows the
        // login error and stops before the password is looked at.
        if (loginEnabled && showErrorIfEmpty(login = ((EditText) findViewById(R.id.login)).getText().toString(), R.string.str_additional_cert_params_login_error)) {
            return;
        }
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        // A non-empty password also hides any earlier error, because showErrorIfEmpty sets the
        // error view to GONE.
        if (!showErrorIfEmpty(password, R.string.str_additional_cert_params_password_error)) {
            CertificateSettings certificateSettings = (CertificateSettings) Settings2.instance.getSection(19);
            // Values 0 and 1 take the login and password and value 2 is set to true, with all
            // three writes and the save done while holding the CertificateSettings class lock.
            synchronized (CertificateSettings.class) {
                certificateSettings.setValue(0, login);
                certificateSettings.setValue(1, password);
                certificateSettings.setValue(2, Boolean.valueOf(true));
                certificateSettings.save();
            }
            // This dialog closes and the progress activity is started in its place.
            finish();
            startActivity(new Intent(this, KesGetCertificateProgressActivity.class));
        }
    }

    /**
     * Shows the given error text in dialog_error and returns true for null or empty input;
     * otherwise it hides that view and returns false. Because one view serves every field, each
     * call replaces the previous state. For example, an empty password after a valid login leaves
     * only the password error visible.
     */
    private boolean showErrorIfEmpty(String data, int errorStringId) {
        boolean isEmpty = TextUtils.isEmpty(data);
        TextView dialogErrorTextView = (TextView) findViewById(R.id.dialog_error);
        if (isEmpty) {
            dialogErrorTextView.setVisibility(View.VISIBLE);
            dialogErrorTextView.setText(errorStringId);
        } else {
            dialogErrorTextView.setVisibility(View.GONE);
        }
        return isEmpty;
    }

    public void cancel(View v) {
        finish();
    }
}
