// Stand-in for Huawei HMS's ErrorResultImpl (not served): a call that failed before it was made, with its error code.
package com.huawei.hms.support.api;

import com.huawei.hms.support.api.client.Result;

public class ErrorResultImpl {

    /** The error code. */
    public final int h;

    public ErrorResultImpl(int errorCode) {
        this.h = errorCode;
    }

    /** The result for the error code. */
    public Result a(int errorCode, ErrorResultImpl source) {
        return new Result(errorCode);
    }
}
