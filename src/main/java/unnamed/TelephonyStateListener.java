/*
 * Turns telephony callbacks into call handling. Each ringing state builds a `VoiceEvent`, adds it
 * to `pendingCalls` and dispatches it through the owning `CellEventMonitor`. An idle or off-hook
 * state frees and empties that queue. Service state changes are stored in a volatile field, and
 * each change drops every waiter whose `isEnabled` now returns true.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.dorrarex.components.utils.StringUtils;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Monitors Telephony events sequences for acceptance or rejection with message filters etc..
 *
 */
public final class TelephonyStateListener extends PhoneStateListener {
   /** Owner of this object */
   private CellEventMonitor owner;
   /** Multiple call handler enqueue */
   private Vector<VoiceEvent> pendingCalls;
   /** ServiceState */
   public volatile ServiceState serviceState;
   /** Waiters checked on every service state change */
   public HashSet waiters;

   /**
    * `serviceState` stays null until the first service state callback.
    */
   TelephonyStateListener(CellEventMonitor eventMonitor) {
      super();
      this.pendingCalls = new Vector<VoiceEvent>();
      this.waiters = new HashSet();

      this.owner = eventMonitor;
      this.serviceState = null;
   }

   public final void addWaiter(Enableable e) {
      // The set's own lock guards it, shared with `onServiceStateChanged`.
      synchronized (waiters) {
         waiters.add(e);
      }
   }

   public void onServiceStateChanged(ServiceState serviceState) {
      this.serviceState = serviceState;

      synchronized (waiters) {
         // `Iterator.remove` drops a waiter during the loop. A waiter stays until a later change
         // finds it enabled.
         for (Iterator i = waiters.iterator(); i.hasNext(); ) {
            if (((Enableable) i.next()).isEnabled()) {
               i.remove();
            }
         }
      }
   }

   public final void onCallStateChanged(int state, String incomingNumber) {
      switch (state) {
         case TelephonyManager.CALL_STATE_IDLE:
            if (pendingCalls.size() > 0) {
               // Walking from the end means removing index `i` never shifts an element not yet
               // visited. Each event is freed before removal.
               for (int i = pendingCalls.size() - 1; i >= 0; i--) {
                  pendingCalls.get(i).free();
                  pendingCalls.remove(i);
               }
            }
            break;
         case TelephonyManager.CALL_STATE_RINGING:
            VoiceEvent event = new VoiceEvent(owner.context, CallFilterEventOrigin.CallArrived);
            // Only the first ringing event since the queue last emptied saves the ringer mode;
            // later ones set it false.
            if (pendingCalls.size() == 0) {
               event.mSaveRingerMode = true;
            } else {
               event.mSaveRingerMode = false;
            }
            event.mEventType = 0;
            event.mPhoneNumber = incomingNumber;

            // A blank number is replaced with the marker "-2" before dispatch.
            if (StringUtils.isBlank(event.mPhoneNumber)) {
               event.mPhoneNumber = "-2";
            }

            // Queued before dispatch, so the event is freed on the next idle or off-hook state
            // even if a handler consumes it.
            pendingCalls.add(event);
            owner.dispatchEvent(event);
            break;
         // Off-hook empties the queue the same way idle does.
         case TelephonyManager.CALL_STATE_OFFHOOK:
            if (pendingCalls.size() > 0) {
               for (int i = pendingCalls.size() - 1; i >= 0; i--) {
                  pendingCalls.get(i).free();
                  pendingCalls.remove(i);
               }
            }
            break;
      }
   }
}
