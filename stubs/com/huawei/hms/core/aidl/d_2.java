// Stand-in for Huawei HMS core's AIDL response body (com.huawei.hms.core.aidl, not served).
package com.huawei.hms.core.aidl;

public class d_2 {

    private final String body;

    public d_2(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
