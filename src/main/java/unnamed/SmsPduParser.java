package unnamed;

import android.telephony.SmsMessage;

/**
 * Reads an SMS message from its PDUs with {@link SmsMessage}: the bodies of all parts are joined
 * in order, and the sender comes from the first part that gives one. A part that fails to parse is
 * skipped.
 */
public final class SmsPduParser extends IncomingSmsMessage {

    @Override
    public void parse(Object[] pdus) {
        if (pdus == null) {
            return;
        }
        StringBuilder body = null;
        for (Object pdu : pdus) {
            SmsMessage part;
            try {
                part = SmsMessage.createFromPdu((byte[]) pdu);
            } catch (RuntimeException e) {
                continue;
            }
            if (part == null) {
                continue;
            }
            String partBody = part.getMessageBody();
            if (partBody != null) {
                if (body == null) {
                    body = new StringBuilder();
                }
                body.append(partBody);
            }
            if (sender == null) {
                sender = part.getOriginatingAddress();
            }
        }
        text = body != null ? body.toString() : null;
    }
}
