package com.evvania.endpoint;

import com.evvania.R;

import unnamed.AppContext;
import unnamed.ActivityRunner;
import unnamed.CallbackRegistry;
import unnamed.DecryptionStateListener;
import unnamed.ProgressBinder;

public class KesDecryptContainersProgressActivity extends AbstractKesProgressActivity {
    /** Holds the decryption state subscription from onCreate until onDestroy. */
    private CallbackRegistry subscriptions;

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CallbackRegistry(AppContext.getComponents());
        startTasks(subscriptions);
    }

    @Override
    public final void onDestroy() {
        subscriptions.notifyListeners();
        super.onDestroy();
    }

    @Override
    public final void startSync() {
        AppContext.getHelper().startUpdate();
    }

    protected final void startTasks(CallbackRegistry callbackRegistry) {
        // The listener is subscribed and also kept in the registry, so the base activity can
        // notify it on destroy.
        ActivityRunner forActivity = ProgressBinder.forActivity(this, new DecryptionStateListener(this, null));
        callbackRegistry.owner.subscribe(forActivity);
        callbackRegistry.listeners.add(forActivity);
    }

    @Override
    public final String getInProgressTitle() {
        // The title is built from the bar's current value. It only reflects later progress when
        // refreshTitle is called.
        return getString(R.string.str_decrypt_status_progress, new Object[]{Integer.valueOf(this.progressBar.getProgress())});
    }

    @Override
    public final int getSuccessTitleResId() {
        return R.string.str_decrypt_status_finished;
    }

    @Override
    public final int getFailureTitleResId() {
        return R.string.str_decrypt_error;
    }
}
