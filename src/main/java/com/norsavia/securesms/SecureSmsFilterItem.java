/*
 * Wraps one phone number as a value in the secure SMS filter list. SecureSmsFilterItemImpl
 * normalizes the number, and equals and hashCode both use only that normalized number, so items
 * built from differently spaced or hyphenated forms of one number are equal.
 */
package com.norsavia.securesms;

import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.Serializable;

@PublicAPI
public final class SecureSmsFilterItem implements Serializable {
    public SecureSmsFilterItem(String phoneNumber) {
        mImpl = new SecureSmsFilterItemImpl(phoneNumber);
    }

    private static final long serialVersionUID = 1L;
    private final SecureSmsFilterItemImpl mImpl;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SecureSmsFilterItem) {
            SecureSmsFilterItem arg = (SecureSmsFilterItem) obj;
            // Compares normalized numbers, so items built from "12 34" and "12-34" match.
            return StringUtils.isEquals(arg.getPhoneNumber(), getPhoneNumber());
        } else {
            return false;
        }
    }

    public String getPhoneNumber() {
        return mImpl.getPhoneNumber();
    }

    @Override
    public int hashCode() {
        return getPhoneNumber().hashCode();
    }
}
