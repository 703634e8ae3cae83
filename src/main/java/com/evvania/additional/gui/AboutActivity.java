/*
 * About screen in a dialog theme: it shows the app version and wires the close, EULA and
 * third-party-code links to listeners. onCreateDialog builds the two legal dialogs on request, id
 * 0 for the license text read from a raw resource and id 1 for the legal notices asset, each with
 * one positive button.
 */
package com.evvania.additional.gui;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvania.R;
import com.evvania.gui.KMSBaseActivity;
import com.evvania.kmsshared.Utils;

import unnamed.AboutDialogDismissListener;
import unnamed.AboutFinishClickListener;
import unnamed.AboutShowFirstDialogClickListener;
import unnamed.AboutShowSecondDialogClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.DismissDialogListener;

public class AboutActivity extends KMSBaseActivity {
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and the content view so the window takes the dialog
    // style.
    this.setTheme(R.style.KTSDialog);
    super.onCreate(savedInstanceState);
    initContentView(R.layout.about_kts, 0);
    
	  View closeButton = findViewById(R.id.ButtonClose);
	  closeButton.setOnClickListener(new AboutFinishClickListener(this));

	  View linkEULA = findViewById(R.id.linkEULA);
	  linkEULA.setOnClickListener(new AboutShowFirstDialogClickListener(this));

	  View link3rdPartyCode = findViewById(R.id.link3rdPartyCode);
	  link3rdPartyCode.setOnClickListener(new AboutShowSecondDialogClickListener(this));

	  String 		versionName;
	  String 		applicationId;
	  PackageInfo 	packageInfo;
	  PackageManager packageManager;

	  TextView versionTextView = (TextView)findViewById(R.id.version);

	  // If the package cannot be found, the stack trace is printed and the version view keeps its
	  // layout text.
	  try {
		  applicationId 	= getApplicationContext().getPackageName();
		  packageManager	= getPackageManager();
		  packageInfo 		= packageManager.getPackageInfo(applicationId, 0);
		  String versionString = getString(R.string.str_app_version);
		  // str_app_version is a format pattern whose placeholder receives the package's
		  // versionName.
		  versionName = String.format(versionString, packageInfo.versionName);
		  versionTextView.setText(versionName);

	  } catch (PackageManager.NameNotFoundException e) {
		  e.printStackTrace();
	  }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Any id other than 0 or 1 returns null.
    Dialog dialog = null;

    switch (id) {
      case 0:
        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        alert.params.title = alert.params.context.getText(R.string.str_eula_title);
        // The EULA dialog's button uses the external-code label with AboutDialogDismissListener,
        // while the notices dialog uses DismissDialogListener.
        alert.params.message = Utils.readRawResource(R.raw.license, this);
        {
            @SuppressWarnings("resource")
			AboutDialogDismissListener dismissListener = new AboutDialogDismissListener(this);
            alert.params.positiveButtonText = alert.params.context.getText(R.string.str_external_code_button);
            alert.params.positiveButtonListener = dismissListener;
        }
        dialog = alert.create();
        break;

      case 1:
    	  AlertDialogBuilder alert2 = new AlertDialogBuilder(this);
        alert2.params.title = alert2.params.context.getText(R.string.str_external_code_title);
        // Legal notices come from the assets file rather than a raw resource.
        alert2.params.message = Utils.readAsset("legal_notices.txt", this);
        {
        	@SuppressWarnings("resource")
			DismissDialogListener dismissListener = new DismissDialogListener(this);
        	alert2.params.positiveButtonText = alert2.params.context.getText(R.string.str_external_code_button);
        	alert2.params.positiveButtonListener = dismissListener;
        }
        dialog = alert2.create();
        break;
    }

    return dialog;
  }

}
