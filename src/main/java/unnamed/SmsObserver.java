package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;

import com.dorrarex.components.io.Cursors;
import com.evvania.kmsshared.Utils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;

import java.util.HashSet;

/**
 * Observes the sent SMS messages and hands each new one to the monitor as an outgoing SMS event
 * (type 2). The messages present at the first change are taken as known and not dispatched.
 */
public final class SmsObserver extends ContentObserver {
   private final CellEventMonitor owner;
   /** Ids of the sent messages seen at the last change; null until the first one */
   private HashSet<Long> knownSmsIds;

   public SmsObserver(CellEventMonitor monitor) {
      super(null);
      this.owner = monitor;
   }

   @Override
   public final synchronized void onChange(boolean selfChange) {
      super.onChange(selfChange);
      if (selfChange) {
         return;
      }
      HashSet<Long> newIds = new HashSet<Long>();
      Cursor smsCursor = null;
      try {
         smsCursor = this.owner.context.getContentResolver().query(Utils.smsSent, new String[]{"_id", "thread_id", "address", "body", "date"}, null, null, null);
      } catch (Exception e) {
         // a failed query leaves the cursor null
      }
      try {
         if (smsCursor != null && smsCursor.moveToFirst()) {
            do {
               long id = smsCursor.getLong(smsCursor.getColumnIndex("_id"));
               newIds.add(id);
               if (knownSmsIds != null && !knownSmsIds.contains(id)) {
                  SMSEvent event = new SMSEvent(this.owner.context, id, CallFilterEventOrigin.SentSMS);
                  event.mRecordId = smsCursor.getLong(smsCursor.getColumnIndex("thread_id"));
                  event.mPhoneNumber = smsCursor.getString(smsCursor.getColumnIndex("address"));
                  event.mEventType = 2;
                  event.mSMSBody = smsCursor.getString(smsCursor.getColumnIndex("body"));
                  event.mDate = smsCursor.getLong(smsCursor.getColumnIndex("date"));
                  this.owner.dispatchEvent(event);
               }
            } while (smsCursor.moveToNext());
         }
      } finally {
         knownSmsIds = newIds;
         Cursors.closeQuietly(smsCursor);
      }
   }
}
