package com.norsavia.securesms;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Asked about each SMS from a number on the secure SMS list, as it arrives and when the inbox is
 * scanned.
 */
@PublicAPI
public interface SecureSmsCallback {
    /** Returns {@link SecureSmsHandleResult#Block} to remove the message from the inbox. */
    SecureSmsHandleResult onSecureSms(SmsInfo smsInfo);
}
