/*
 * Pairs a licensing status with an optional end date and gives the pair value semantics. equals
 * and hashCode both use the date and the status, so two periods with the same fields compare equal
 * and hash alike.
 */
package app.licensing;

import mdm.samsung.DateParser;

import com.norsavia.secureinput.widget.MultiTypeHolder;
import com.evvania.licensing.components.LicensingStatus;

import java.util.Date;

public final class LicensePeriod {
    public final Date mEndDate;
    public final LicensingStatus mStatus;

    public LicensePeriod(LicensingStatus licensingStatus) {
        this.mStatus = licensingStatus;
        // This form has no end date, and equals treats it as matching only another period whose
        // date is also null.
        this.mEndDate = null;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LicensePeriod)) {
            return false;
        }
        LicensePeriod licensePeriod = (LicensePeriod) obj;
        Date date = this.mEndDate;
        // Null-safe date comparison: two null dates match, while a null date never matches a
        // non-null one.
        if (date != null ? !date.equals(licensePeriod.mEndDate) : licensePeriod.mEndDate != null) {
            return false;
        }
        // The status is compared by reference, not through equals.
        return this.mStatus == licensePeriod.mStatus;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Date date = this.mEndDate;
        // The date hash times 31 plus the status hash, with 0 for each null field; two null fields
        // therefore hash to 0.
        int hashCode = (date != null ? date.hashCode() : 0) * 31;
        LicensingStatus licensingStatus = this.mStatus;
        return hashCode + (licensingStatus != null ? licensingStatus.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LicensePeriod{mEndDate=" + this.mEndDate + ", mStatus=" + this.mStatus + "}";
    }

    public LicensePeriod(MultiTypeHolder kscSerializable) {
        String endDateTime = kscSerializable.getString2("PeriodEndDateTime");
        // The literal text "null" marks a missing end date; any other string is sent to
        // DateParser.parse.
        if (!"null".equals(endDateTime)) {
            this.mEndDate = new Date(DateParser.parse(endDateTime));
        } else {
            this.mEndDate = null;
        }
        this.mStatus = LicensingStatus.convertFrom(kscSerializable.getString2("LicensingStatus"));
    }
}
