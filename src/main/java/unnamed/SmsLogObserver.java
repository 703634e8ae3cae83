/*
 * Watches the SMS inbox at Utils.smsInbox and turns each message whose id was absent from the
 * previous scan into an SMSEvent sent to the owning CellEventMonitor. loadKnownSms seeds the known
 * ids so that messages already present are not reported. Each onChange rereads id, thread,
 * address, body and date, dispatches the new rows and replaces the known set with the ids read.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;

import com.dorrarex.components.io.Cursors;
import com.evvania.kmsshared.Utils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import java.util.HashSet;

/**
 * Observes changes to the SMS inbox
 *
 */
public final class SmsLogObserver extends ContentObserver {
   /** Owner of the observer */
   private CellEventMonitor owner;
   /** Known ids of all sms log messages */
   private HashSet<Long> knownSmsIds;

   /** Construct a new log observer */
   public SmsLogObserver(CellEventMonitor monitor) {
      // With a null Handler, change notices arrive on a binder thread.
      super(null);
      this.owner = monitor;
   }

   /**
    * Loads the current existing sms ids into memory
    * they will be not dispatched as new sms messages
    */
   public final synchronized void loadKnownSms() {
      Cursor smsCursor = null;
      // A new set replaces the old one, so deleted messages drop out.
      knownSmsIds = new HashSet<Long>();

      ContentResolver contentResolver = this.owner.context.getContentResolver();

      try {
         // A failed query is caught and leaves the cursor null, so the known set stays empty.
         smsCursor = contentResolver.query(Utils.smsInbox, new String[]{"_id"}, null, null, null);
      } catch (Exception e) {
         // a failed query leaves the cursor null
      }

      try {
         if (smsCursor != null && smsCursor.moveToFirst()) {
            do {
               long id = smsCursor.getLong(smsCursor.getColumnIndex("_id"));
               knownSmsIds.add(id);
            } while (smsCursor.moveToNext());
         }
      } finally {
         if (null != smsCursor) {
            smsCursor.close();
         }
      }
   }

   public final void onChange(boolean selfChange) {
      super.onChange(selfChange);

      if (!selfChange) {
         Cursor smsCursor = null;
         long id, tid;
         int addrIndex, bodyIndex, dateIndex;
         HashSet<Long> newIds = new HashSet<Long>();

         try {
            smsCursor = this.owner.context.getContentResolver().query(Utils.smsInbox, new String[]{"_id", "thread_id", "address", "body", "date"}, null, null, null);
         } catch (Exception e) {
            // a failed query leaves the cursor null
         }

         try {
            if (smsCursor != null && smsCursor.moveToFirst()) {
               do {
                  id = smsCursor.getLong(smsCursor.getColumnIndex("_id"));
                  newIds.add(id);
                  // Only ids missing from the last scan become events.
                  if (!knownSmsIds.contains(id)) {
                     tid = smsCursor.getLong(smsCursor.getColumnIndex("thread_id"));

                     // The inbox row id goes to the constructor, and the thread id is stored in
                     // mRecordId.
                     SMSEvent event = new SMSEvent(this.owner.context, id, CallFilterEventOrigin.InboxSMS);

                     event.mRecordId = tid;
                     addrIndex = smsCursor.getColumnIndex("address");
                     event.mPhoneNumber = smsCursor.getString(addrIndex);
                     // dispatchEvent keeps only type 0 SMS events in smsEvents, so these reach the
                     // listeners only.
                     event.mEventType = 1;
                     bodyIndex = smsCursor.getColumnIndex("body");
                     event.mSMSBody = smsCursor.getString(bodyIndex);

                     dateIndex = smsCursor.getColumnIndex("date");
                     event.mDate = smsCursor.getLong(dateIndex);

                     this.owner.dispatchEvent(event);
                  }
               } while (smsCursor.moveToNext());
            }
         } finally {
            // Runs in finally, so the known set always matches the ids read in this scan.
            knownSmsIds = newIds;
            Cursors.closeQuietly(smsCursor);
         }
      }
   }

}
