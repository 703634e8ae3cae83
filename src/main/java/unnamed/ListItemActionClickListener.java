/*
 * Click handler for the import action of the rule editor; it picks the import source from the
 * activity's item type.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListItemActivity;

public final class ListItemActionClickListener implements View.OnClickListener {
  private AntiSpamListItemActivity activity;

  public ListItemActionClickListener(AntiSpamListItemActivity antiSpamListItemActivity) {
    this.activity = antiSpamListItemActivity;
  }
  
  @Override
  public final void onClick(View v) {
	  // Type 1 imports from the call log and 2 from SMS, while 3 opens a dialog that asks which
	  // source to use; any other value does nothing.
	  switch (AntiSpamListItemActivity.getItemType(this.activity)) {
	    case 1:
	    	AntiSpamListItemActivity.importFromCallLog(this.activity);
	      break;
	    case 2:
	    	AntiSpamListItemActivity.importFromSms(this.activity);
	      break;
	    case 3:
	    	AntiSpamListItemActivity.showImportSourceDialog(this.activity);
	      break;
	  }
  }
}
