// Stand-in for Huawei HMS GRS's IQueryUrlsCallBack (not served): told the URLs of a service, or why there are none.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {

    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
