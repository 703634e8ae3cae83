// Stand-in for Huawei HMS GRS's request callback (not served): told of a GRS server's answer, or that none came.
package grscallback;

import app.common.GrsRequester;

public interface GrsQueryCallback {
    /** No GRS server answered. */
    void onFailure();

    /** A GRS server answered. */
    void onResponse(GrsRequester.Response response);
}
