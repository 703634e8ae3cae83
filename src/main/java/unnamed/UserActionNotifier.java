/*
 * Turns incoming SMS and call events into user prompts. When an event's phone number matches an
 * event cached in the CellEventMonitor, it opens AntiSpamUserActionActivity with the event's
 * details and drops that cached entry. setLists must be called before handleEvent, because lists
 * is read without a null check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evvania.antispam.gui.AntiSpamUserActionActivity;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.norsavia.shared.cellmon.VoiceEvent;

public class UserActionNotifier {
    public CellEventMonitor lists;
    public Context context;

    public UserActionNotifier(Context context) {
        this.context = context;
    }

    public void setLists(CellEventMonitor lists) {
        this.lists = lists;
    }

    public void handleEvent(CellPhoneEvent event) {
        if (event instanceof SMSEvent) {
            SMSEvent smsEvent = (SMSEvent) event;

            if (smsEvent.mEventType == 1) {
                for (SMSEvent cachedEvent : this.lists.smsEvents) {
                    // Numbers must be exactly equal as strings, and only the first match is used.
                    if (cachedEvent.mPhoneNumber.equals(smsEvent.mPhoneNumber)) {
                        // The extras come from the incoming event; the cached entry only decides
                        // whether a prompt is shown.
                        Intent intent = new Intent(this.context, AntiSpamUserActionActivity.class);
                        intent.putExtra("com_evvania_as_eventType", "com_evvania_as_sms");
                        intent.putExtra("com_evvania_as_phoneNumber", smsEvent.mPhoneNumber);
                        intent.putExtra("com_evvania_as_text", smsEvent.mSMSBody);
                        intent.putExtra("com_evvania_as_recordId", smsEvent.mRecordId);
                        intent.putExtra("com_evvania_as_date", smsEvent.mDate);
                        intent.putExtra("com_evvania_as_sms_id", smsEvent.getId());
                        // NEW_TASK lets the activity start from a non-activity context; with
                        // MULTIPLE_TASK each prompt gets its own task, kept out of recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        this.context.startActivity(intent);
                        // Return follows the removal at once, so the loop never advances over the
                        // changed list.
                        this.lists.smsEvents.remove(cachedEvent);
                        return;
                    }
                }
            }
        } else if (event instanceof VoiceEvent) {
            VoiceEvent voiceEvent = (VoiceEvent) event;

            // The prompt for a call carries only the number and the call log id.
            if (voiceEvent.mEventType == 3 && voiceEvent.mCallLogType != 2) {
                for (VoiceEvent cachedEvent : this.lists.voiceEvents) {
                    if (cachedEvent.mPhoneNumber.equals(voiceEvent.mPhoneNumber)) {
                        Intent intent = new Intent(this.context, AntiSpamUserActionActivity.class);
                        intent.putExtra("com_evvania_as_eventType", "com_evvania_as_voice");
                        intent.putExtra("com_evvania_as_phoneNumber", voiceEvent.mPhoneNumber);
                        intent.putExtra("com_evvania_as_calllogid", voiceEvent.mId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        this.context.startActivity(intent);
                        this.lists.voiceEvents.remove(cachedEvent);
                        return;
                    }
                }
            }
        }
    }
}
