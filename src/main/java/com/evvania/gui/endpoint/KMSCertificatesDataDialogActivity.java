/*
 * Collects a login and password for requesting certificates, checks them, saves them to the
 * certificate settings and then opens the certificate progress screen. onCreate builds the form
 * inside the shared alert dialog layout and connects the checkbox and both buttons to
 * CertificateDialogClickListener with the codes 0, 1 and 2. The one-time password checkbox sets
 * the mode: while it is checked, the login field is disabled and an empty login is saved.
 */
package com.evvania.gui.endpoint;

import certdialog.CertificateDialogClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.endpoint.KesGetCertificateProgressActivity;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.settings.Settings;

import app.core3.ApplicationComponent;

import strings.ValidationPatterns;

import app.strings.StringUtils2;

@Deprecated
public class KMSCertificatesDataDialogActivity extends BaseAppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public Settings settings;

    /**
     * Closes the dialog without saving anything to the settings.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The event emitter and settings come from the static application component, and
        // configureWindow runs, all before super.onCreate.
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        this.activityLifecycleEventEmitter = (ScanEvent) appComponent.scanEventProvider.get();
        this.settings = (Settings) appComponent.settingsProvider.get();
        configureWindow();
        super.onCreate(bundle);
        setContentView(LayoutIds.alert_dialog);
        View findViewById = findViewById(ViewIds.dialog_custom);
        // The certificate form goes into the generic alert dialog's custom area. The stock message
        // is hidden, and both buttons are shown.
        getLayoutInflater().inflate(LayoutIds.kes_cert_data_dialog, (ViewGroup) findViewById);
        ((TextView) findViewById(ViewIds.dialog_title_text_textview)).setText(StringResourceIds.str_additional_cert_params_caption);
        findViewById(ViewIds.dialog_content_message_textview).setVisibility(View.GONE);
        findViewById(ViewIds.cert_onetime_pass_check).setOnClickListener(new CertificateDialogClickListener(this, 0));
        Button button = (Button) findViewById(ViewIds.dialog_positive_button);
        button.setText(StringResourceIds.str_cert_dialog_ok);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new CertificateDialogClickListener(this, 1));
        Button button2 = (Button) findViewById(ViewIds.dialog_negative_button);
        button2.setText(StringResourceIds.str_cert_dialog_cancel);
        button2.setVisibility(View.VISIBLE);
        button2.setOnClickListener(new CertificateDialogClickListener(this, 2));
    }

    public void oneTimePassCheck(View view) {
        // The login field is enabled only while the checkbox is unchecked. Focus moves to the
        // login field when it is re-enabled and to the password field otherwise.
        boolean loginEnabled = !((CheckBox) findViewById(ViewIds.cert_onetime_pass_check)).isChecked();
        if (loginEnabled) {
            ((EditText) findViewById(ViewIds.login)).requestFocus();
        } else {
            ((EditText) findViewById(ViewIds.password)).requestFocus();
        }
        ((EditText) findViewById(ViewIds.login)).setEnabled(loginEnabled);
    }

    public void requestCertificates(View view) {
        String str;
        // With the checkbox unchecked, the login must be non-empty and must match LOGIN_PATTERN.
        // Each failure writes its own message into the shared dialog_error view and returns
        // without saving. For example, an empty login shows the login_error text and the pattern
        // check is skipped.
        if (!((CheckBox) findViewById(ViewIds.cert_onetime_pass_check)).isChecked()) {
            String login = ((EditText) findViewById(ViewIds.login)).getText().toString();
            int i = StringResourceIds.str_additional_cert_params_login_error;
            TextView textView = (TextView) findViewById(ViewIds.dialog_error);
            if (StringUtils2.isEmpty(login)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(i);
                return;
            }
            textView.setVisibility(View.GONE);
            int i2 = StringResourceIds.str_additional_cert_params_login_wrong;
            TextView textView2 = (TextView) findViewById(ViewIds.dialog_error);
            if (!ValidationPatterns.LOGIN_PATTERN.matcher(login).matches()) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(i2);
                return;
            }
            textView2.setVisibility(View.GONE);
            str = login;
        } else {
            // In one-time password mode no login is read, and an empty string is stored in its
            // place.
            str = "";
        }
        String password = ((EditText) findViewById(ViewIds.password)).getText().toString();
        int i3 = StringResourceIds.str_additional_cert_params_password_error;
        TextView textView3 = (TextView) findViewById(ViewIds.dialog_error);
        // The password is required in both modes, and this check runs only after any login checks
        // have passed.
        if (StringUtils2.isEmpty(password)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(i3);
            return;
        }
        textView3.setVisibility(View.GONE);
        // One edit chain saves the login and password and clears the referrer and pseudo-password
        // flags. The commit runs before this dialog finishes and before the progress activity
        // starts.
        this.settings.getCertificateSettings().edit().setLogin(str).setPassword(password).setCertificateReceivedFromReferrer(false).setPseudoPasswordEnabled(false).commit();
        finish();
        startActivity(new Intent(this, KesGetCertificateProgressActivity.class));
    }
}
