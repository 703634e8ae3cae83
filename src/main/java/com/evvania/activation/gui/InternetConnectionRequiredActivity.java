/*
 * Dialog-styled screen telling the user that an operation needs an internet connection. start
 * picks a message for the reason, passes it as an intent extra and launches the screen with the
 * reason's value as request code; onCreate shows that message or a generic one. Cancel returns
 * RESULT_CANCELED. The setup button opens wireless settings, and coming back from them returns
 * RESULT_OK whether or not a connection was made.
 */
package com.evvania.activation.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;

public class InternetConnectionRequiredActivity extends KMSBaseActivity implements View.OnClickListener {
  /**
   * Kept as fields so onClick can tell the two buttons apart by identity.
   */
  private Button negativeButton;
  private Button positiveButton;
  
  public static void start(Activity activity, ConnectionRequiredReason reason) {
    Intent intentConnectionActivity = new Intent(activity, InternetConnectionRequiredActivity.class);
    
    // The default branch is not reached by the two current reasons; a null reason throws
    // NullPointerException at the switch.
    int resourceId = 0;
    switch (reason) {
      case Synchronization: resourceId = R.string.str_sync_internet_connection;          break;
      case DatabaseUpdate:  resourceId = R.string.str_dbupdate_internet_connection;      break;
      default:              resourceId = R.string.str_default_operation_internet_connection; break;
    }
    intentConnectionActivity.putExtra("com_evvania_connection_error_str", activity.getString(resourceId));
    
    // The caller's onActivityResult receives 1 for DatabaseUpdate or 2 for Synchronization, so it
    // can tell which reason the result belongs to.
    activity.startActivityForResult(intentConnectionActivity, reason.getValue());
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView(R.layout.alert_dialog, 0);

    ((TextView)findViewById(R.id.dialog_title_text_textview)).setText(R.string.str_activation_internet_connection_title);
    
    TextView contentTextView = (TextView)findViewById(R.id.dialog_content_message_textview);
    // A missing or blank extra falls back to the generic connection message.
    String message = getIntent().getStringExtra("com_evvania_connection_error_str");
    if (!StringUtils.isBlank(message)) {
      contentTextView.setText(message);
    } else {
      contentTextView.setText(R.string.str_activation_internet_connection);
    }
    
    negativeButton = (Button)findViewById(R.id.dialog_negative_button);
    negativeButton.setText(R.string.str_activation_cancel_button);
    negativeButton.setVisibility(View.VISIBLE);
    negativeButton.setOnClickListener(this);
    
    positiveButton = (Button)findViewById(R.id.dialog_positive_button);
    positiveButton.setText(R.string.str_setup_connection);
    positiveButton.setVisibility(View.VISIBLE);
    positiveButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == negativeButton) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else if (v == positiveButton) {
      // Any return from the settings screen lands in onActivityResult below, which ends this
      // screen.
      startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), Activity.RESULT_CANCELED);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code and result are ignored: coming back from settings counts as success even if no
    // connection was set up.
    setResult(Activity.RESULT_OK);
    finish();
  }
}
