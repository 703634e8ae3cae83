/*
 * Dialog click handler that deletes every anti-spam entry of the activity's current list type and
 * then refreshes the list. The which argument is not read, so every button it is attached to does
 * the same thing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.antispam.AntiSpamItem;
import com.evvania.antispam.AntiSpamStorage;
import com.evvania.antispam.ContactsBlocker;
import com.evvania.antispam.gui.AntiSpamListActivity;

public final class AntiSpamDeleteAllListener implements DialogInterface.OnClickListener
{
	private AntiSpamListActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		AntiSpamStorage.instance().deleteAll(AntiSpamListActivity.getListType(this.activity));
		AntiSpamListActivity.refreshList(this.activity);
		// For list type 1, the contacts blocker is also called, with a null item, after the
		// storage delete and the refresh.
		if(this.activity.listType == 1)
		{
			ContactsBlocker.deleteItem(this.activity, (AntiSpamItem)null);
		}

	}

	public AntiSpamDeleteAllListener(AntiSpamListActivity activity)
	{
		this.activity = activity;
	}
}
