/*
 * A callback that receives an SdkInitEvent.
 */
package app.sdk;

import com.norsavia.SdkInitEvent;

public interface SdkInitListener {
    void onSdkInit(SdkInitEvent sdkInitEvent);
}
