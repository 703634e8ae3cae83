/*
 * Handles the user's choice in the import-source dialog that is shown for rules covering both
 * calls and messages.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ListItemActionDialogListener implements DialogInterface.OnClickListener {
  private AntiSpamListItemActivity activity;

  public ListItemActionDialogListener(AntiSpamListItemActivity antiSpamListItemActivity) {
    this.activity = antiSpamListItemActivity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int whichButton) {
	  // Index 0 imports from the call log and 1 from SMS, and the dialog is dismissed after
	  // either; any other index leaves the dialog open.
	  switch (whichButton) {
	    case 0:
	    	AntiSpamListItemActivity.importFromCallLog(this.activity);
	    	dialog.dismiss();
	      break;
	    case 1:
	    	AntiSpamListItemActivity.importFromSms(this.activity);
	    	dialog.dismiss();
	      break;
	  }
  }
}
