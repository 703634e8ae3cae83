/*
 * Shows a dialog-styled screen where the user reviews and edits the Exchange email, login and
 * password for one settings scope, either Device or Container. The scope arrives as an enum
 * ordinal in the launching intent. onCreate first takes the event emitter, settings and plugin
 * registry from the shared application component, then builds the generic alert-dialog layout. It
 * inflates the Exchange form into its custom container and chooses the title and stored connection
 * data by scope. It then prefills the fields and wires OK and Cancel listeners. onResume only
 * hands the fragment manager to AppPackageUtils.sendIfFlagged.
 */
package com.evvania.gui.mdm.exchange;

import app.core3.ApplicationComponent;
import app.dialogs.ClickDispatcher;
import app.plugins.PluginRegistry;
import lockscreen.ActionClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.view.BaseAppCompatActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.AppPackageUtils;
import com.evvania.KisMainIntents;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.settings.ExchangeSettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

public class ExchangeSettingsDialogActivity extends BaseAppCompatActivity {
    public static final int DEFAULT_ACCOUNT_TYPE = 0;

    public PluginRegistry exchangeManager;
    public Settings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Dependencies are taken from the static application component and assigned before
        // configureWindow and super.onCreate run, so they are already set during those calls.
        ApplicationComponent component = KisMainIntents.appComponent;
        this.activityLifecycleEventEmitter = (ScanEvent)component.scanEventProvider.get();
        this.settings = (Settings)component.settingsInstanceProvider.get();
        this.exchangeManager = (PluginRegistry)component.pluginRegistryProvider.get();
        this.configureWindow();
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.alert_dialog);
        Intent intent = this.getIntent();
        // The extra holds a SettingsScope ordinal and falls back to Device when absent. An ordinal
        // outside the enum's range makes values()[...] throw ArrayIndexOutOfBoundsException.
        int accountTypeOrdinal = intent.getIntExtra("account_type_extra", SettingsScope.Device.ordinal());
        SettingsScope accountType = SettingsScope.values()[accountTypeOrdinal];
        ViewGroup customContainer = (ViewGroup)this.findViewById(ViewIds.dialog_custom);
        this.getLayoutInflater().inflate(LayoutIds.kes_exchange_additional_settings_dialog, customContainer);
        TextView titleView = (TextView)this.findViewById(com.evvania.ViewIds.dialog_title_text_textview);
        int titleId;
        // Only Device and Container are handled. Any other SettingsScope constant throws here, and
        // the data switch below has the same limit, so a new scope needs both switches extended.
        switch(accountType) {
        case Device:
            titleId = StringResourceIds.str_dialog_exchange_settings_title;
            break;
        case Container:
            titleId = StringResourceIds.str_dialog_exchange_container_settings_title;
            break;
        default:
            throw new IllegalArgumentException("Unexpected exchange account type");
        }
        titleView.setText(titleId);
        // The title may wrap onto a second line and is capped at two.
        titleView.setSingleLine(false);
        titleView.setMaxLines(2);
        View messageView = this.findViewById(com.evvania.ViewIds.dialog_content_message_textview);
        // The generic message text is hidden because the inflated Exchange form fills the dialog
        // body.
        messageView.setVisibility(View.GONE);
        ExchangeSettingsSection exchangeSettings = this.settings.getExchangeSettings();
        ExchangeData connectionData;
        switch(accountType) {
        case Device:
            connectionData = exchangeSettings.getDeviceExchangeConnectionData();
            break;
        case Container:
            connectionData = exchangeSettings.getContainerExchangeConnectionData();
            break;
        default:
            throw new IllegalArgumentException("Unexpected exchange account type");
        }
        EditText emailEditText = (EditText)this.findViewById(ViewIds.email);
        EditText loginEditText = (EditText)this.findViewById(ViewIds.login);
        EditText passwordEditText = (EditText)this.findViewById(ViewIds.password);
        // The stored password is placed into its field as-is, alongside email and username.
        emailEditText.setText(connectionData.getEmail());
        loginEditText.setText(connectionData.getUsername());
        passwordEditText.setText(connectionData.getPassword());
        Button okButton = (Button)this.findViewById(ViewIds.dialog_positive_button);
        okButton.setText(StringResourceIds.str_cert_dialog_ok);
        okButton.setVisibility(View.VISIBLE);
        // The OK listener receives the code 2, this activity and the resolved scope. Cancel uses a
        // separate ClickDispatcher with the same code 2.
        okButton.setOnClickListener(new ActionClickListener(2, this, accountType));
        Button cancelButton = (Button)this.findViewById(ViewIds.dialog_negative_button);
        cancelButton.setText(StringResourceIds.str_cert_dialog_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, because it follows super.onResume.
        AppPackageUtils.sendIfFlagged(this, this.getSupportFragmentManager());
    }
}
