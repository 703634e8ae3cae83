// Stand-in for Huawei HMS's ResultCallback (not served): told the result of an HMS call.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
