package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evvania.kmsdaemon.SMSReceiver;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.antispam.CallFilterEventOrigin;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

import java.util.Vector;

/**
 * Tracks telephony state, incoming SMS messages and call log changes
 * and dispatches them to the registered handlers by priority.
 */
public final class CellEventMonitor implements MessageMatcher {
   /** Last returned SMS event, for quick checking */
   private SMSEvent lastSms;

   /** Current context in use */
   public Context context;
   /** Observer for inbox SMS messages */
   public SmsLogObserver smsObserver;
   /** SMS content observer */
   public SmsObserver settingsObserver;
   /** Call log update notifier */
   public CallLogObserver callLogObserver;
   /** Handlers of cell phone events, ordered by priority */
   private Vector<CellPhoneEventHandler> listeners;
   /** List of all voice events */
   public Vector<VoiceEvent> voiceEvents;
   /** List of all sms events */
   public Vector<SMSEvent> smsEvents;
   /** Phone state listener */
   public TelephonyStateListener phoneStateListener;

   /**
    * Registering here routes incoming SMS checks to checkMatch.
    */
   public CellEventMonitor(Context context) {
      super();
      this.smsObserver = new SmsLogObserver(this);
      this.settingsObserver = new SmsObserver(this);
      this.callLogObserver = new CallLogObserver(this);
      this.listeners = new Vector<CellPhoneEventHandler>();
      this.voiceEvents = new Vector<VoiceEvent>();
      this.smsEvents = new Vector<SMSEvent>();
      this.phoneStateListener = new TelephonyStateListener(this);

      this.context = context;
      SMSReceiver.setListener(this);
   }

   /**
    * LISTEN_NONE stops every phone state callback. The three content observers are detached as
    * well.
    */
   public final void unregister() {

      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

      context.getContentResolver().unregisterContentObserver(smsObserver);
      context.getContentResolver().unregisterContentObserver(settingsObserver);
      context.getContentResolver().unregisterContentObserver(callLogObserver);
   }

   /**
    * A repeat of the last SMS is not dispatched again. It inherits the block verdict of the first
    * one, so a duplicate delivery gets the same answer. Returns true when the message is blocked.
    */
   @Override
   public final boolean checkMatch(final String senderNumber, final String body, final int date) {
      boolean eventBlocked;

      SMSEvent event = new SMSEvent(this.context, CallFilterEventOrigin.SMSBroadcastReceiver);
      event.mDate = System.currentTimeMillis();
      event.mPhoneNumber = senderNumber;
      event.mEventType = 0;
      event.mSMSBody = body;

      // there could be some extra events sometimes, and this code will
      // help filter them all out, leaving only the first one
      if (!event.equals(lastSms)) {
         dispatchEvent(event);
         // Remember this event so that the next identical message can be matched against it.
         lastSms = event;
      } else if ((lastSms.isBlocked())) {
         event.block(true);
      }

      eventBlocked = event.isBlocked();

      return eventBlocked;
   }

   /**
    * Only events with type 0 are kept in the history vectors. Handlers then run in priority order
    * until one consumes the event.
    */
   public final synchronized void dispatchEvent(CellPhoneEvent event) {
      if (event instanceof VoiceEvent) {
         VoiceEvent ve = (VoiceEvent) event;
         if (ve.mEventType == 0) {
            voiceEvents.add(ve);
         }
      }

      if (event instanceof SMSEvent) {
         SMSEvent sms = (SMSEvent) event;
         if (sms.mEventType == 0) {
            smsEvents.add(sms);
         }
      }

      for (int i = 0; i < listeners.size(); ++i) {
         if (listeners.elementAt(i).handleEvent(event)) {
            break;
         }
      }
   }

   /**
    * Inserts before the first handler with a strictly lower priority. Equal priorities therefore
    * keep the order in which they were added, and higher priorities come first.
    */
   public final synchronized void addListener(CellPhoneEventHandler handler) {
      int count = listeners.size();
      int pr = handler.getPriority();
      boolean added = false;

      for (int i = 0; i < count; ++i) {
         if (pr > listeners.elementAt(i).getPriority()) {
            listeners.insertElementAt(handler, i);
            added = true;
            break;
         }
      }

      if (added == false) {
         listeners.addElement(handler);
      }
   }

   public final synchronized void removeListener(Class<? extends CellPhoneEventHandler> classh) {
      for (CellPhoneEventHandler handler : listeners) {
         if (handler.getClass().equals(classh)) {
            // Breaking right after the removal avoids iterating a vector that has just changed.
            listeners.removeElement(handler);
            break;
         }
      }
   }

}
