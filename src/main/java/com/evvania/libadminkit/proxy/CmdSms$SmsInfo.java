package com.evvania.libadminkit.proxy;

import app.util.SharedHelpers;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The body starts empty while the id and recipients start null.
 */
public class CmdSms$SmsInfo implements Serializable {
    private static final long serialVersionUID = 1675985180771468174L;
    public String mSmsBody = "";
    public String mSmsId;
    public String[] mSmsRecipients;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SmsInfo{mSmsId='");
        sb.append(this.mSmsId);
        sb.append('\'');
        sb.append(", mSmsRecipients=");
        String[] recipients = this.mSmsRecipients;
        // Null recipients print as "null". Otherwise they print in list form.
        sb.append(recipients == null ? null : Arrays.asList(recipients));
        sb.append(", mSmsBody='");
        return SharedHelpers.appendTwoStrings(sb, this.mSmsBody, "'}");
    }
}
