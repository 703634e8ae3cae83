package com.norsavia.shared.cellmon;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dorrarex.components.utils.SharedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Built from data SMS PDUs. It keeps the joined display bodies and the user-data bytes of all
 * parts in PDU order.
 */
public class ReceivedSmsDataMessage extends ReceivedSmsMessageV2 {

    private static final int DATA_BUFFER_SIZE = 1024;
    private byte[] mData;

    public ReceivedSmsDataMessage(Intent intent) {
        // The "pdus" extra of the received-SMS broadcast.
        Object[] pdusRaw = (Object[]) intent.getSerializableExtra("pdus");
        setPdus(pdusRaw);
    }

    private static SmsMessage[] getMessages(Object[] pdus) {
        final int count = pdus.length;
        final SmsMessage[] messages = new SmsMessage[count];
        for (int i = 0; i < count; ++i) {
            // Each element must be a byte[] PDU.
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }
        return messages;
    }

    /**
     * Intentionally does nothing, so a write failure is dropped silently.
     */
    private static void printStackTrace(Exception e) {
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public void setPdus(Object[] pdusRaw) {
        if (pdusRaw != null) {
            SmsMessage[] messages = getMessages(pdusRaw);
            final StringBuilder body = new StringBuilder();
            ByteArrayOutputStream data = null;
            try {
                // This is the initial capacity only; the stream grows as parts are added.
                data = new ByteArrayOutputStream(DATA_BUFFER_SIZE);
                for (SmsMessage msg : messages) {
                    final String displayMessageBody = msg.getDisplayMessageBody();
                    if (!TextUtils.isEmpty(displayMessageBody)) {
                        body.append(displayMessageBody);
                    }
                    final byte[] userData = msg.getUserData();
                    if (userData != null) {
                        data.write(userData);
                    }
                }
                mData = data.toByteArray();
            } catch (IOException e) {
                printStackTrace(e);
            } finally {
                SharedUtils.close(data);
            }
            body_ = body.toString();
            // Requires at least one PDU; the address comes from the first part.
            address_ = messages[0].getOriginatingAddress();
        }
        // Valid only with an address and at least one byte of user data.
        valid_ = (address_ != null && mData.length > 0);
    }
}
