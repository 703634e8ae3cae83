// Stand-in for Huawei HMS's result callback of an IPC call (HMS is not served): told the result code and response of a finished call.
package results;

import com.huawei.hms.core.aidl.d_2;

public interface ResultListener {
    void onResultReady(int code, d_2 response);
}
