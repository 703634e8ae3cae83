/*
 * Opens the activity's managed dialog with id 0, through Activity.showDialog, each time the
 * attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.evvania.antispam.gui.AntiSpamListActivity;

public final class AntiSpamDialogOpener implements View.OnClickListener
{
	private AntiSpamListActivity activity;

	@Override
	public final void onClick(View view)
	{
		this.activity.showDialog(0);
	}

	public AntiSpamDialogOpener(AntiSpamListActivity activity)
	{
		this.activity = activity;
	}
}
