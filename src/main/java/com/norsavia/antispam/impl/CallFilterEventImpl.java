/*
 * Event passed to the custom filter. setNumber turns "-2" into a null number with the private flag
 * set. Any other value, null included, is stored with the flag cleared.
 */
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterEvent;

class CallFilterEventImpl implements CallFilterEvent {

    private String mNumber;
    private String mBody;
    private boolean mIsPrivate;

    public String getBody() {
        return mBody;
    }

    public String getNumber() {
        return mNumber;
    }

    @Override
    public boolean isPrivate() {
        return mIsPrivate;
    }

    public void setBody(String pBody) {
        mBody = pBody;
    }

    public void setNumber(String pNumber) {
        if ("-2".equals(pNumber))
        {
            mNumber = null;
            mIsPrivate = true;
        }
        else
        {
            mNumber = pNumber;
            mIsPrivate = false;
        }
    }
}
