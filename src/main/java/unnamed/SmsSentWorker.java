package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.telephony.SmsManager;

import com.evvania.kmsshared.KMSLog;

/**
 * Handles one "SMS sent" broadcast off the main thread: logs whether the message with the
 * broadcast's SMS id went out, and why not. The result code is taken from the receiver when the
 * worker is made, since it is only valid while the receiver runs.
 */
public final class SmsSentWorker extends Thread {
    private static final String TAG = "SmsSentWorker";

    private final long smsId;
    private final int resultCode;

    public SmsSentWorker(BroadcastReceiver receiver, Intent intent) {
        super(TAG);
        this.resultCode = receiver.getResultCode();
        this.smsId = intent != null ? intent.getLongExtra("com.evvania.sms_id", -1L) : -1L;
    }

    @Override
    public void run() {
        if (resultCode == Activity.RESULT_OK) {
            KMSLog.log(TAG, "SMS " + smsId + " sent");
        } else {
            KMSLog.log(TAG, "SMS " + smsId + " not sent: " + describe(resultCode));
        }
    }

    private static String describe(int resultCode) {
        switch (resultCode) {
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                return "generic failure";
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return "no service";
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return "null PDU";
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return "radio off";
            default:
                return "error " + resultCode;
        }
    }
}
