/*
 * Rescans recent inbox SMS through the daemon's call filter and deletes the ones the filter
 * blocks. It queries the inbox for messages dated from a start time up to now and turns each row
 * into an SMSEvent marked as missed. Each event is dispatched to smsFilter; blocked ones have
 * their message deleted, are dropped from smsFilter.smsEvents, and trigger a clear of messaging
 * notifications.
 */
package unnamed;

import com.evvania.kmsshared.settings.APSettingsData;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import java.util.Date;

public final class MissedSmsScanner implements Runnable {
  private Context context;

  public MissedSmsScanner(KMSApplication application) {
    this.context = application;
  }

  @Override
  public final void run() {
    ContentResolver contentResolver = this.context.getContentResolver();
    // The window starts at the later of Utils.getVirusDbTime() and value 2 of settings section 9.
    // For example, 1000 and 2000 give a start of 2000, and the end is the current time.
    String virusDbTimeMillis = String.valueOf(Math.max(Utils.getVirusDbTime(),
        ((Long) ((APSettingsData) Settings2.instance.getSection(9)).getValue(2)).longValue()));
    Cursor cursor = null;
    try {
      cursor = contentResolver
          .query(Utils.smsInbox, new String[] { "_id", "body", "address", "thread_id", "date" },
              "date between ? and ?",
              new String[] { virusDbTimeMillis, String.valueOf(new Date().getTime()) }, null);
    } catch (Exception e) {
      // A failed query is only logged: cursor stays null and no message is scanned.
      Log.w("MissedSmsScanner", "Inbox query failed", e);
    }
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          KMSApplication application = (KMSApplication) this.context
              .getApplicationContext();
          // Assumes the daemon is running, since daemon is dereferenced without a null check.
          CellEventMonitor smsFilter = application.daemon.smsFilter;
          do {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            SMSEvent event = new SMSEvent(this.context, id, CallFilterEventOrigin.InboxSMS);
            event.mRecordId = cursor.getLong(cursor.getColumnIndex("thread_id"));
            event.mPhoneNumber = cursor.getString(cursor.getColumnIndex("address"));
            event.mEventType = 0;
            event.mSMSBody = cursor.getString(cursor.getColumnIndex("body"));
            event.mDate = cursor.getLong(cursor.getColumnIndex("date"));
            event.mMissedEvent = true;
            // All fields are set before dispatchEvent, and isBlocked is checked only after
            // dispatch returns.
            smsFilter.dispatchEvent(event);
            if (event.isBlocked()) {
              // Deletion uses the row's _id, and notifications are cleared once for each blocked
              // message.
              SmsDeleter.deleteSms(contentResolver, id);
              smsFilter.smsEvents.remove(event);
              Utils.clearMessagingNotifications();
            }
          } while (cursor.moveToNext());
        }
      } finally {
        // The finally block closes the cursor even if a row throws partway through the loop.
        cursor.close();
      }
    }
  }
}
