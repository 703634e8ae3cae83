/*
 * Holds the filter number with all whitespace and hyphens removed, so "12 34-56" is stored as
 * "123456".
 */
package com.norsavia.securesms;

import java.io.Serializable;

final class SecureSmsFilterItemImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mPhone;

    public SecureSmsFilterItemImpl(String number) {
        // A null number throws NullPointerException here.
        mPhone = number.replaceAll("(\\s|-)", "");
    }

    public String getPhoneNumber() {
        return mPhone;
    }
}
