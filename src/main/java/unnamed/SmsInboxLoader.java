/*
 * Runs off the UI thread to read the address, body and date of each message in the SMS inbox at
 * Utils.smsInbox. It builds an SmsInboxEntry for each one and adds new entries to the activity's
 * item list, then posts SmsLoadedRefreshRunnable so the list refreshes on the UI thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norsavia.shared.cellmon.ContactUtils;
import com.evvania.R;
import com.evvania.antispam.gui.ImportSMSNumberActivity;
import com.evvania.kmsshared.Utils;

public final class SmsInboxLoader implements Runnable {
  final ImportSMSNumberActivity activity;

  public SmsInboxLoader(ImportSMSNumberActivity importSMSNumberActivity) {
	activity = importSMSNumberActivity;
  }

  @Override
  public final void run() {
    ContentResolver cr = this.activity.getContentResolver();
    Cursor SMSs = null;
    // Any exception from the query leaves the cursor null, and the refresh still runs with
    // whatever the list already held.
    try {
      SMSs = cr.query(Utils.smsInbox, new String[] {
    		  "address", //0
    		  "body", //1
    		  "date" //2
      }, null, null, null);
    } catch (Exception e) {}

    if (SMSs != null) {
		try{
			if (SMSs.moveToFirst()) {
				do {
					SmsInboxEntry item;
					String address = SMSs.getString(0);
					String body = SMSs.getString(1);
					long date = SMSs.getLong(2);
					String smsFrom = ContactUtils.getInstance().getContactNameForPhone(activity, address);
					// With a contact name, the entry shows the name and keeps the address; without
					// one, it shows the address and leaves the address slot empty.
					if (!smsFrom.equals("")) {
					  item = new SmsInboxEntry(2, R.drawable.import_sms_icon, R.drawable.import_sms_icon, smsFrom, body, address, date);
					} else
					  item = new SmsInboxEntry(2, R.drawable.import_sms_icon, R.drawable.import_sms_icon, address, body, "", date);
					// Entries already in the list, by equality, are not added again.
					if (!ImportSMSNumberActivity.getItemsOf(this.activity).contains(item)) {
					  ImportSMSNumberActivity.getItemsOf(this.activity).add(item);
					}
				} while(SMSs.moveToNext());
			}
		} finally{
			SMSs.close();
		}
    }

    this.activity.runOnUiThread(new SmsLoadedRefreshRunnable(this));
  }
}
