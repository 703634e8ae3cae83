/*
 * An immutable pair of an SMS id and one recipient, either of which may be null. equals and
 * hashCode both use the two fields, so equal pairs always hash alike.
 */
package app.commands;

import java.util.Objects;

import app.util.SharedHelpers;

public final class SmsStatusId {
    public final String smsId;
    public final String smsRecipient;

    public SmsStatusId(String smsId, String smsRecipient) {
        this.smsId = smsId;
        this.smsRecipient = smsRecipient;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this != obj) {
            z = false;
            // Requires the exact same class, and a null smsId matches only another null smsId with
            // an equal recipient.
            if (obj != null && SmsStatusId.class == obj.getClass()) {
                SmsStatusId other = (SmsStatusId) obj;
                String str = this.smsId;
                if (str != null) {
                    return str.equals(other.smsId) && Objects.equals(this.smsRecipient, other.smsRecipient);
                }
                z = true;
                if (other.smsId != null || !Objects.equals(this.smsRecipient, other.smsRecipient)) {
                    z = false;
                }
                return z;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        String str = this.smsId;
        int i = 0;
        // The result is 31 times the smsId hash plus the recipient hash, counting null as 0. With
        // both fields null the result is 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.smsRecipient;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        // Gives SmsStatusId{mSmsId='a', mSmsRecipient='b'} for id a and recipient b.
        return SharedHelpers.appendTwoStrings(new StringBuilder("SmsStatusId{mSmsId='").append(this.smsId).append("', mSmsRecipient='"), this.smsRecipient, "'}");
    }
}
