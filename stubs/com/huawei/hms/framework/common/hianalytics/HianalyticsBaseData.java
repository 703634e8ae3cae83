// Stand-in for Huawei HMS framework's HianalyticsBaseData (not served): the fields of one analytics event, never sent.
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

public class HianalyticsBaseData {

    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        if (key != null && value != null) {
            data.put(key, value);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return new LinkedHashMap<>(data);
    }
}
