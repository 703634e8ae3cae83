// Stand-in for Huawei HMS's PendingResultImpl (not served): the result of an HMS call, set once its answer arrives.
package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.d_2;
import com.huawei.hms.support.api.client.Result;

public class PendingResultImpl {

    private Result result;
    private d_2 response;

    /** Records the answer of the call: its status code and response body. */
    public static void a(PendingResultImpl pending, int code, d_2 response) {
        synchronized (pending) {
            pending.result = new Result(code);
            pending.response = response;
        }
    }

    /** The result recorded, or a failure when no answer came. */
    public static Result b(PendingResultImpl pending) {
        synchronized (pending) {
            return pending.result != null ? pending.result : new Result(-1);
        }
    }

    public synchronized d_2 getResponse() {
        return response;
    }
}
