package com.evvania.endpoint;

import com.evvania.R;

import unnamed.AppContext;
import unnamed.ActivityRunner;
import unnamed.CallbackRegistry;
import unnamed.DecryptionStateListener;
import unnamed.ProgressBinder;

public class KesDecryptContainersProgressActivity extends AbstractKesProgressActivity {
    @Override
    protected final void startOperation() {
        AppContext.getHelper().startDecryption();
    }

    @Override
    protected final void startTasks(CallbackRegistry callbackRegistry) {
        // The listener is subscribed and also kept in the registry, so the base activity can
        // notify it on destroy.
        ActivityRunner forActivity = ProgressBinder.forActivity(this, new DecryptionStateListener(this, null));
        callbackRegistry.owner.subscribe(forActivity);
        callbackRegistry.listeners.add(forActivity);
    }

    @Override
    protected final String getProgressTitle() {
        // The title is built from the bar's current value. It only reflects later progress when
        // refreshTitle is called.
        return getString(R.string.str_decrypt_status_progress, new Object[]{Integer.valueOf(this.progressBar.getProgress())});
    }

    @Override
    protected final int getSuccessTitle() {
        return R.string.str_decrypt_status_finished;
    }

    @Override
    protected final int getErrorTitle() {
        return R.string.str_decrypt_error;
    }
}
