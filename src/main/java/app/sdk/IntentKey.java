/*
 * A value key for an Intent, built from its data URI's encoded scheme-specific part, its action,
 * and a start and end time. Two keys are equal only when all four parts match, and hashCode
 * combines the same parts, so keys work in hash-based collections.
 */
package app.sdk;

import android.content.Intent;

public final class IntentKey {
    public final String action;
    public final long endTime;
    public final String scheme;
    public final long startTime;

    public IntentKey(Intent intent, long startTime, long endTime) {
        // The intent must have a data URI, otherwise getData() is null and the constructor throws
        // NullPointerException. For "tel:123" the stored part is "123".
        this.scheme = intent.getData().getEncodedSchemeSpecificPart();
        this.action = intent.getAction();
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntentKey) {
            IntentKey intentKey = (IntentKey) obj;
            if (this.scheme.equals(intentKey.scheme) && this.action.equals(intentKey.action) && this.startTime == intentKey.startTime && this.endTime == intentKey.endTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The times are truncated to their low 32 bits. Equal keys still get equal hashes, which
        // is all the equals contract needs.
        return (this.scheme.hashCode() * this.action.hashCode()) + ((int) this.startTime) + ((int) this.endTime);
    }
}
