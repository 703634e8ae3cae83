/*
 * Dialog that edits one stored setting as plain text, a port number or an email address. onCreate
 * reads the section id, setting index, input type, title and two error-message resource ids from
 * intent extras, fetches the settings section and pre-fills the field with the current value. On
 * OK, onClick validates the text by input type: bad input shows a Toast and keeps the dialog open,
 * and good input is saved through saveValue before finishing with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED. The setting index 61680 switches both loading and saving to a combined pair of
 * enterprise settings.
 */
package com.evvania.gui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;

import unnamed.DeviceCapabilities;
import unnamed.DisplayUtils;
import unnamed.EnterpriseSettings;
import unnamed.NameValuePair;
import unnamed.SettingItem;
import unnamed.Settings2;
import unnamed.PrefsBase;

public class KMSEnterDataActivity extends KMSBaseActivity implements View.OnClickListener {
    private Button cancelButton;
    private int emptyMessageResId;
    private EditText inputField;
    private KMSEnterDataActivity$InputFieldType inputType;
    private int incorrectMessageResId;
    private Button okButton;
    private PrefsBase settings;
    private int settingIndex;

    public void onCreate(Bundle bundle) {
        DeviceCapabilities.isLegacy();
        setTheme(R.style.KTSDialog);
        super.onCreate(bundle);
        initContentView(R.layout.enter_data_kts, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full screen width.
        attributes.width = -1;
        getWindow().setAttributes(attributes);
        // Each int extra falls back to 0 when it is absent.
        int sectionId = getIntent().getIntExtra("com.evvania.gui.enterdata.section", 0);
        settingIndex = getIntent().getIntExtra("com.evvania.gui.enterdata.setting", 0);
        inputType = (KMSEnterDataActivity$InputFieldType) getIntent().getSerializableExtra("com.evvania.gui.enterdata.type");
        incorrectMessageResId = getIntent().getIntExtra("com.evvania.gui.enterdata.incorrect", 0);
        emptyMessageResId = getIntent().getIntExtra("com.evvania.gui.enterdata.empty", 0);
        int titleResId = getIntent().getIntExtra("com.evvania.gui.enterdata.title", 0);
        settings = Settings2.instance.getSection(sectionId);
        okButton = (Button) findViewById(R.id.Button01);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.Button02);
        cancelButton.setOnClickListener(this);
        inputField = (EditText) findViewById(R.id.email);
        ((TextView) findViewById(R.id.title1)).setText(titleResId);
        // Raw InputType values: 1 is plain text, 3 is the phone class used for digits, and 33 is
        // text with the email-address variation.
        switch (inputType) {
            case Text:
                inputField.setInputType(1);
                break;
            case Port:
                inputField.setInputType(3);
                break;
            case Email:
                inputField.setInputType(33);
                break;
        }
        String value;
        // 61680 stands for settings 1 and 29 of section 11, edited together as "first/second"
        if (settingIndex == 61680) {
            EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
            value = (String) enterpriseSettings.getValue(1);
            String str = (String) enterpriseSettings.getValue(29);
            // Example: values "a" and "b" give "a/b", while a blank second value leaves just "a".
            if (!StringUtils.isBlank((String) ((EnterpriseSettings) Settings2.instance.getSection(11)).getValue(29))) {
                value = value + "/" + str;
            }
        } else {
            PrefsBase settingsBase = settings;
            // Any other index shows the stored entry's value as text through String.valueOf, so an
            // Integer 443 appears as "443".
            value = String.valueOf(settingsBase.entries[settingIndex].value);
        }
        inputField.setText(value);
    }

    private void saveValue(String str) {
        if (settingIndex == 61680) {
            // DisplayUtils.onetimeReactions turns the text into a name, stored as setting 1, and a
            // value, stored as setting 29. Both writes and the save hold the EnterpriseSettings
            // class lock so they happen as one step.
            NameValuePair onetimeReactions = DisplayUtils.onetimeReactions(str);
            EnterpriseSettings enterpriseSettings = (EnterpriseSettings) Settings2.instance.getSection(11);
            synchronized (EnterpriseSettings.class) {
                enterpriseSettings.setValue(1, onetimeReactions.name);
                enterpriseSettings.setValue(29, onetimeReactions.value);
                enterpriseSettings.save();
            }
        } else {
            SettingItem settingItem = settings.entries[settingIndex];
            // The new value keeps the type of the stored one. A String entry takes the text as it
            // is, and an Integer entry takes Integer.valueOf of it, so the text must parse as an
            // int. Entries of any other type are left unchanged, but save still runs.
            if (settingItem.value instanceof String) {
                settings.setValue(settingIndex, str);
            } else if (settingItem.value instanceof Integer) {
                settings.setValue(settingIndex, Integer.valueOf(str));
            }
            settings.save();
        }
    }

    public void onClick(View view) {
        boolean accepted = true;
        if (view == okButton) {
            switch (inputType) {
                case Text:
                    String text = inputField.getText().toString();
                    if (StringUtils.isBlank(text)) {
                        Toast.makeText(this, emptyMessageResId, Toast.LENGTH_LONG).show();
                        accepted = false;
                    } else {
                        saveValue(text);
                    }
                    break;
                case Port:
                    String port = inputField.getText().toString();
                    if (StringUtils.isBlank(port)) {
                        Toast.makeText(this, emptyMessageResId, Toast.LENGTH_LONG).show();
                        accepted = false;
                    } else {
                        try {
                            int intValue = Integer.valueOf(port).intValue();
                            // Only 1 to 65535 is accepted: "8080" is saved, while "0", "70000" or
                            // "abc" show the incorrect-value message.
                            if (intValue <= 0 || intValue > 65535) {
                                Toast.makeText(this, incorrectMessageResId, Toast.LENGTH_LONG).show();
                                accepted = false;
                            } else {
                                saveValue(port);
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(this, incorrectMessageResId, Toast.LENGTH_LONG).show();
                            accepted = false;
                        }
                    }
                    break;
                case Email:
                    String email = inputField.getText().toString();
                    if (StringUtils.isBlank(email)) {
                        Toast.makeText(this, emptyMessageResId, Toast.LENGTH_LONG).show();
                        accepted = false;
                    } else if (email.indexOf(64) < 0) {
                        Toast.makeText(this, incorrectMessageResId, Toast.LENGTH_LONG).show();
                        accepted = false;
                    } else {
                        saveValue(inputField.getText().toString());
                    }
                    break;
            }
            // accepted stays true only after a save, so rejected input leaves the dialog open.
            if (accepted) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (view == cancelButton) {
            // Cancel writes nothing.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
