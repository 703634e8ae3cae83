/*
 * Receiver lifecycle: register with a context, unregister, and re-apply the current policy.
 */
package unnamed;

import android.content.Context;

public interface ControlledReceiver {
    void register(Context context);

    void unregister(Context context);

    void refresh(Context context);
}
