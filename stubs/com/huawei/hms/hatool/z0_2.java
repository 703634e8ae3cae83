// Stand-in for Huawei HMS HA tool's device id types (com.huawei.hms.hatool.z0, not served).
package com.huawei.hms.hatool;

public enum z0_2 {
    SN, IMEI, UDID, EMPTY
}
