package scheduler;

import com.norsavia.SdkInitEvent;
import com.norsavia.impl.NorsaViaImpl;

import app.sdk.SdkInitListener;

/**
 * Queued on the SDK while no init stage is current, so that a listener added early still hears
 * the SDK init events; listeners that take SDK init events get them passed on.
 */
public final class InitListenerAdapter implements SdkInitListener {
    public final NorsaViaImpl owner;
    public final Object listener;

    public InitListenerAdapter(NorsaViaImpl owner, Object listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSdkInit(SdkInitEvent event) {
        if (this.listener instanceof SdkInitListener) {
            ((SdkInitListener) this.listener).onSdkInit(event);
        }
    }
}
