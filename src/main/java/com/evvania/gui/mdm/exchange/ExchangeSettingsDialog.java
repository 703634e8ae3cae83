/*
 * Shows a dialog-styled activity where the user enters an email, login and password for an
 * Exchange account in the device or container scope, then stores them and pushes them to the
 * Exchange plugin. start passes the scope as its ordinal in an intent extra. onCreate turns that
 * ordinal back into a SettingsScope, picks the title, inflates the form into the custom panel, and
 * gives the positive button a listener carrying that scope. saveExchangeSettings checks the fields
 * in order and stops at the first failure with an error shown. On success it writes the values
 * into settings section 27 for the scope's current account, forwards them to the plugin, sends a
 * notification through MdmService and closes the dialog.
 */
package com.evvania.gui.mdm.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.components.mdm.MdmService;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.KisFragmentActivity;
import com.evvania.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

import unnamed.ExchangeDialogCloseListener;
import unnamed.ExchangePlugin;
import unnamed.ExchangeScopeClickListener;
import unnamed.ExchangeSettings2;
import unnamed.Settings2;

public class ExchangeSettingsDialog extends KisFragmentActivity {
    /**
     * start and onCreate both use this key, so the scope travels through the intent as an int.
     */
    private static final String SCOPE_EXTRA = "account_type_extra";
    private static final String TAG = "MDM" + ExchangeSettingsDialog.class.getSimpleName();

    public ExchangeSettingsDialog() {
        super(R.layout.alert_dialog, R.style.kis_dialog_theme);
    }

    public static void start(KMSApplication application, SettingsScope scope) {
        Intent intent = new Intent(application, (Class<?>) ExchangeSettingsDialog.class);
        intent.putExtra(SCOPE_EXTRA, scope.ordinal());
        if (!((Object) application instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        application.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the Device ordinal, and an ordinal outside the enum's
        // range would throw ArrayIndexOutOfBoundsException from values(). For example, start with
        // Container stores Container's ordinal, which maps back to Container here.
        int scopeId = getIntent().getIntExtra(SCOPE_EXTRA, SettingsScope.Device.ordinal());
        final SettingsScope scope = SettingsScope.values()[scopeId];
        View customPanelView = findViewById(R.id.dialog_custom);
        getLayoutInflater().inflate(R.layout.kes_exchange_additional_settings_dialog, (ViewGroup) customPanelView);
        TextView title = (TextView) findViewById(R.id.dialog_title_text_textview);
        int titleId;
        // Only Device and Container have titles; any other scope throws here, so onCreate ends
        // before the buttons are wired.
        switch (scope) {
            case Device:
                titleId = R.string.str_dialog_exchange_settings_title;
                break;
            case Container:
                titleId = R.string.str_dialog_exchange_container_settings_title;
                break;
            default:
                throw new IllegalArgumentException("Unexpected exchange account type");
        }
        title.setText(titleId);
        // Lets the title wrap onto a second line instead of being held to one line.
        title.setSingleLine(false);
        title.setMaxLines(2);
        View messageView = findViewById(R.id.dialog_content_message_textview);
        messageView.setVisibility(View.GONE);
        Button positiveButton = (Button) findViewById(R.id.dialog_positive_button);
        positiveButton.setText(R.string.str_cert_dialog_ok);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new ExchangeScopeClickListener(this, scope));
        Button negativeButton = (Button) findViewById(R.id.dialog_negative_button);
        negativeButton.setText(R.string.str_cert_dialog_cancel);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new ExchangeDialogCloseListener(this));
    }

    /**
     * Returns true and shows the given error text for null or empty data; otherwise it hides the
     * shared error view and returns false.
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

    /**
     * Takes the dialog as a parameter and calls its private showErrorIfEmpty, which is allowed
     * because the method belongs to the same class.
     */
    public static void saveExchangeSettings(ExchangeSettingsDialog dialog, SettingsScope scope) {
        String email = ((EditText) dialog.findViewById(R.id.email)).getText().toString();
        // An email that isValidEmail rejects shows the email error and returns before the login
        // and password are read.
        boolean emailInvalid = !StringUtils.isValidEmail(email);
        TextView dialogErrorTextView = (TextView) dialog.findViewById(R.id.dialog_error);
        if (emailInvalid) {
            dialogErrorTextView.setVisibility(View.VISIBLE);
            dialogErrorTextView.setText(R.string.str_dialog_exchange_settings_params_email_error);
        } else {
            dialogErrorTextView.setVisibility(View.GONE);
        }
        if (emailInvalid) {
            return;
        }
        String login = ((EditText) dialog.findViewById(R.id.login)).getText().toString();
        // Checks run in the order email, login, password, and each passing check hides the error
        // view, so only the first failing field's message stays visible.
        if (dialog.showErrorIfEmpty(login, R.string.str_dialog_exchange_settings_params_login_error)) {
            return;
        }
        String password = ((EditText) dialog.findViewById(R.id.password)).getText().toString();
        if (dialog.showErrorIfEmpty(password, R.string.str_dialog_exchange_settings_params_password_error)) {
            return;
        }
        ExchangeSettings2 exchangeSettings = (ExchangeSettings2) Settings2.instance.getSection(27);
        // getCurrentIndex picks which account slot of the scope is updated. The read, change and
        // write of that slot all happen under the ExchangeSettings2 class lock, so the stored
        // record keeps every field except email, username and password.
        int accountIndex = ExchangeSettings2.getCurrentIndex(scope);
        synchronized (ExchangeSettings2.class) {
            ExchangeData data = exchangeSettings.readExchangeData(accountIndex, scope);
            data.setEmail(email);
            data.setUsername(login);
            data.setPassword(password);
            exchangeSettings.writeExchangeData(accountIndex, data, scope);
        }
        ExchangePlugin plugin = (ExchangePlugin) KMSApplication.getInstance().pluginManager.getPlugin("com.dorrarex.components.mdm.exchange.ExchangePlugin");
        // Section 27 is fetched again after the write. The plugin receives the scope's current and
        // previous data plus values 4 and 5 of that section, cast to byte[] and String.
        ExchangeSettings2 currentSettings = (ExchangeSettings2) Settings2.instance.getSection(27);
        plugin.setExchangeData(currentSettings.getExchangeData(scope), currentSettings.getPreviousData(scope), (byte[]) currentSettings.getValue(4), (String) currentSettings.getValue(5), scope);
        // Reached only when all three checks pass; the notification is sent before the dialog
        // finishes.
        MdmService.sendNotification(dialog);
        dialog.finish();
    }
}
