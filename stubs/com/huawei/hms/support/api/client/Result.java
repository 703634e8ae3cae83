// Stand-in for Huawei HMS's Result (not served): the status code that an HMS call ends with.
package com.huawei.hms.support.api.client;

public class Result {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Result(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}
