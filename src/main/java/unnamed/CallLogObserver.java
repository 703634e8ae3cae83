/*
 * Watches the call log and turns each row whose id was absent from the previous scan into a
 * VoiceEvent passed to the owning CellEventMonitor. loadKnownCalls must run before the first
 * change to seed the known ids. After that, each onChange rereads every row, dispatches the new
 * ones and replaces the known set with the ids just read.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.CallLog;

import com.dorrarex.components.io.Cursors;
import com.evvania.kmsshared.Utils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.HashSet;

/**
 * Content observer to monitor changes to call log
 * of the device
 *
 */
public final class CallLogObserver extends ContentObserver {
   /** The monitor that owns this observer */
   private CellEventMonitor owner;
   /** A set of known ids */
   private HashSet<Long> knownCallIds;

   /** Construct a new observer */
   public CallLogObserver(CellEventMonitor cellMonitor) {
      // With a null Handler, onChange is delivered on a binder thread, so both methods lock on the
      // observer.
      super(null);
      this.owner = cellMonitor;
   }

   /**
    * Load all known call log ids into memory
    */
   public final synchronized void loadKnownCalls() {
      Cursor callsCur = null;
      // A new set replaces the old one, so ids of deleted calls are dropped.
      knownCallIds = new HashSet<Long>();

      ContentResolver contentResolver = this.owner.context.getContentResolver();

      try {
         callsCur = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, null, null, null);

         if (callsCur != null && callsCur.moveToFirst()) {
            do {
               long id = callsCur.getLong(callsCur.getColumnIndex("_id"));
               knownCallIds.add(id);
            } while (callsCur.moveToNext());
         }
      } finally {
         if (null != callsCur) {
            callsCur.close();
         }
      }
   }

   public final synchronized void onChange(boolean selfChange) {
      super.onChange(selfChange);

      // Changes this observer caused itself are ignored.
      if (!selfChange) {
         Cursor callsCur = null;
         long id;
         int typeIndex;
         HashSet<Long> newIds = new HashSet<Long>();

         ContentResolver contentResolver = this.owner.context.getContentResolver();
         callsCur = contentResolver.query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "number", "type"}, null, null, null);

         try {
            if (callsCur != null && callsCur.moveToFirst()) {
               do {
                  id = callsCur.getLong(callsCur.getColumnIndex("_id"));
                  newIds.add(id);
                  if (!knownCallIds.contains(id)) {

                     VoiceEvent event = new VoiceEvent(this.owner.context, CallFilterEventOrigin.CallLogChanged);
                     // dispatchEvent records only type 0 voice events in voiceEvents, so these
                     // type 3 events go to the listeners only.
                     event.mEventType = 3;
                     event.mPhoneNumber = callsCur.getString(callsCur.getColumnIndex("number"));

                     // Numbers accepted by Utils.isNegativeNumber become "-2", the same value
                     // TelephonyStateListener uses for blank numbers.
                     if (Utils.isNegativeNumber(event.mPhoneNumber)) {
                        event.mPhoneNumber = "-2";
                     }

                     typeIndex = callsCur.getColumnIndex("type");
                     event.mCallLogType = callsCur.getInt(typeIndex);

                     event.mId = id;

                     this.owner.dispatchEvent(event);
                  }
               } while (callsCur.moveToNext());
            }
         } finally {
            // Runs in finally, so the known set always matches the last scan. For example, known
            // {1,2} and log {2,3} dispatch an event for 3 and leave the known set as {2,3}.
            knownCallIds = newIds;
            Cursors.closeQuietly(callsCur);
         }
      }
   }
}
