/*
 * Keeps an ordered list of SMS entries. It hashes them by copying the list, in order, into a
 * Vector that is passed to AppUtils.serializeList.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.proxy.CmdSms$SmsInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

public class Settings$SmsSendSettings implements Serializable, Hashable {
    public List<CmdSms$SmsInfo> smsInfos = new ArrayList<CmdSms$SmsInfo>();

    @Override
    public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        // An empty list gives an empty Vector, null entries are copied as they are, and a null
        // smsInfos field throws NullPointerException.
        Collections.addAll(objects, smsInfos.toArray(new CmdSms$SmsInfo[smsInfos.size()]));
        return AppUtils.serializeList(objects);
    }
}
