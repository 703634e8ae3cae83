package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;

import java.util.Locale;

/**
 * Anti-theft commands sent by SMS as "command:PIN": block, unblock, find, alarm, wipe (the data
 * wipe) and fullwipe (the factory reset). A message in that form is taken off the SMS store and its
 * command's task is run with the PIN and the sender's number: the task queues the command for the
 * anti-theft facade only when the PIN is the device's anti-theft PIN and the licence allows the
 * command.
 */
public final class SmsCommandHandler implements CellPhoneEventHandler {

    @Override
    public boolean handleEvent(CellPhoneEvent event) {
        if (!(event instanceof SMSEvent) || ((SMSEvent) event).mEventType != SMSEvent.EVENT_NEW_SMS_RECIEVED
                || ((SMSEvent) event).mSMSBody == null) {
            return false;
        }
        SMSEvent sms = (SMSEvent) event;
        String body = sms.mSMSBody.trim();
        int colon = body.indexOf(':');
        Runnable task = colon < 0 ? null
                : createTask(body.substring(0, colon).trim().toLowerCase(Locale.ROOT), body.substring(colon + 1).trim(), sms.mPhoneNumber);
        if (task == null) {
            return false;
        }
        sms.block(true);
        task.run();
        return true;
    }

    private static Runnable createTask(String command, String pin, String from) {
        KMSApplication application = KMSApplication.getInstance();
        switch (command) {
            case "block":
                return new AntiThiefBlockDeviceTask(application, pin, from);
            case "unblock":
                return new AntiThiefUnblockDeviceTask(application, pin, from);
            case "find":
                return new AntiThiefLocationTask(application, pin, from);
            case "alarm":
                return new AntiThiefAlarmTask(application, pin, from);
            case "wipe":
                return new AntiThiefSoftResetTask(application, pin, from);
            case "fullwipe":
                return new AntiThiefHardResetTask(application, pin, from);
            default:
                return null;
        }
    }

    /**
     * Ahead of the call and SMS filter (1), so that a command sent from a blocked number still
     * reaches its task.
     */
    @Override
    public int getPriority() {
        return 2;
    }
}
