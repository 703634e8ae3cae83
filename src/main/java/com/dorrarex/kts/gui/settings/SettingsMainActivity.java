/*
 * Hosts the settings screen layout and hands the requested setting view to SettingsGroupsFragment
 * through settingView, read from the "setting_view" extra that createIntent writes. It sizes the
 * list pane to a third of the display width, again on each configuration change. On start it opens
 * a certificate chooser when a setting enables it, and it closes when the main window button is
 * tapped.
 */
package com.dorrarex.kts.gui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.security.KeyChain;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.R;

import java.io.Serializable;

import unnamed.CertificateAliasCallback;
import unnamed.CertificateSettings;
import unnamed.DeviceCapabilities;
import unnamed.Settings2;
import unnamed.SettingTabProvider;

public class SettingsMainActivity extends BaseSettingsActivity
  implements View.OnClickListener
{
  /**
   * Null when the intent carries no extra; SettingsGroupsFragment reads it when no saved position
   * is valid.
   */
  SettingTabProvider settingView;

  public SettingsMainActivity()
  {
    super(R.layout.kts_settings_fragment_layout);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    findViewById(R.id.mainWindowBtn).setOnClickListener(this);

    Intent intent = getIntent();
    if (intent != null)
    {
      Serializable serializedSettingView = intent.getSerializableExtra("setting_view");
      settingView = ((SettingTabProvider)serializedSettingView);
    }
    updatePanelWidths();
  }

  public void onStart() {
    super.onStart();

    // When this setting is true, the system certificate chooser opens on every start; the choice
    // goes to CertificateAliasCallback, and the last argument is the alias offered as preselected.
    if (((Boolean)((CertificateSettings)Settings2.instance.getSection(19)).getValue(3)).booleanValue())
    {
      KeyChain.choosePrivateKeyAlias(this, new CertificateAliasCallback(), new String[0], null, null, -1, "SecurityCenterCertCommon");
    }
  }

  private void updatePanelWidths()
  {
    Display display = getWindowManager().getDefaultDisplay();

    View titlesView = findViewById(R.id.titles);
    ViewGroup.LayoutParams params = titlesView.getLayoutParams();
    if ((params instanceof RelativeLayout.LayoutParams)) {
      RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)params;
      // Integer division: a 1080-pixel-wide display gives 360. The parameters are changed in place
      // and apply at the next layout pass.
      relParams.width = (display.getWidth() / 3);
    }

    TextView currentActivePanelText = (TextView)findViewById(R.id.currentActivePanelText);
    if (currentActivePanelText != null)
    {
      AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams)currentActivePanelText.getLayoutParams();
      // Places the panel title at the same x where the list pane ends.
      absParams.x = (display.getWidth() / 3);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    // Recomputed because the display width changes with rotation.
    updatePanelWidths();

    super.onConfigurationChanged(newConfig);
  }

  public void onClick(View v)
  {
    DeviceCapabilities.isLegacy();
    switch (v.getId())
    {
    // Only the main window button is handled; it closes this activity.
    case R.id.mainWindowBtn:
      finish();
    }
  }

  public static Intent createIntent(Activity activity, SettingTabProvider settingView)
  {
    Intent intent = new Intent(activity, SettingsMainActivity.class);
    intent.putExtra("setting_view", settingView);
    return intent;
  }
}
