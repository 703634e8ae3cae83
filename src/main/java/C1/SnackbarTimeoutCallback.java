package C1;

import android.os.Handler;
import android.os.Message;

import com.norsavia.urlchecker.ComponentHost;

/**
 * Handles the delayed messages of a {@link ComponentHost} snackbar queue (kind 2): message 0 is
 * the timeout of a record, which dismisses it with event 2 (timeout) if it is still the current
 * or the next snackbar.
 */
public final class SnackbarTimeoutCallback implements Handler.Callback {
    private final ComponentHost owner;
    private final int kind;

    public SnackbarTimeoutCallback(ComponentHost owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (kind != 2 || message.what != 0) {
            return false;
        }
        J2.j_2 record = (J2.j_2) message.obj;
        synchronized (owner.handle) {
            if (owner.target == record || owner.extra == record) {
                owner.cancelSnackbar(record, 2);
            }
        }
        return true;
    }
}
