/*
 * Runs off the UI thread to read the device call log in the provider's default sort order. It
 * turns each call into a TimedEvent and adds it to the activity's item list, then posts a
 * CallLogRefreshRunnable so the list is redrawn on the UI thread.
 */
package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.evvania.R;
import com.evvania.antispam.gui.CallListActivity;
import com.evvania.kmsshared.Utils;

public final class CallLogLoader implements Runnable {
  final CallListActivity activity;

  public CallLogLoader(CallListActivity callListActivity) {
	this.activity = callListActivity;
  }

  @Override
  public final void run() {
	Cursor callLogCursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {
	    CallLog.Calls._ID, //0
	    CallLog.Calls.CACHED_NAME, //1
	    CallLog.Calls.CACHED_NUMBER_LABEL, //2
	    CallLog.Calls.CACHED_NUMBER_TYPE, //3
	    CallLog.Calls.DATE, //4
	    CallLog.Calls.TYPE, //5
	    CallLog.Calls.DURATION, //6
	    CallLog.Calls.NEW, //7
	    CallLog.Calls.NUMBER //8
	  }, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
	if (callLogCursor != null) {
	try {
		  if (callLogCursor.moveToFirst()) {
		    do {
		      int nameLine;
		      String showName = callLogCursor.getString(1);
		      // A cached contact name gives a two-line entry that shows the name; without one, the
		      // entry has one line that shows the number.
		      if (showName != null && showName.length() > 0)
		        nameLine = 2;
		      else
		    	nameLine = 1;

		      int imageRes = R.drawable.call_log_in;
		      // Call type 2 gets the outgoing icon and 3 the missed icon; every other type keeps
		      // the incoming icon.
		      switch (callLogCursor.getInt(5)) {
			      case 2:
			        imageRes = R.drawable.call_log_out;
			        break;
			      case 3:
			    	imageRes = R.drawable.call_log_missed;
			        break;
		      }
		      long timedEvent = callLogCursor.getLong(4);
		      String phoneNumber = callLogCursor.getString(8);
		      TimedEvent timedEvent2;
		      // Numbers that Utils.isNegativeNumber flags are shown as the private-number text and
		      // stored as "-2", the same mask that the rule list uses.
		      if (Utils.isNegativeNumber(phoneNumber)) {
		        showName = this.activity.getString(R.string.str_antispam_private_number);
		        timedEvent2 = new TimedEvent(1, imageRes, imageRes, showName, "-2", timedEvent);
		      } else {
		        if (nameLine != 2) showName = phoneNumber;
		        timedEvent2 = new TimedEvent(nameLine, imageRes, imageRes, showName, phoneNumber, timedEvent);
		      }
		      // Entries the list already holds, by TimedEvent equality, are skipped, so repeat
		      // runs add no duplicates.
		      if (!CallListActivity.getItemList(this.activity).contains(timedEvent2)) {
		    	CallListActivity.getItemList(this.activity).add(timedEvent2);
		      }
		    } while (callLogCursor.moveToNext());
		  }
	} finally {
	  callLogCursor.close();
	}
	}

    // This runs even when the query returned null, so the screen refreshes either way.
    this.activity.runOnUiThread(new CallLogRefreshRunnable(this));
  }
}
