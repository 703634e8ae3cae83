package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the clicks of an alert dialog's buttons on the main thread: a message whose what is a
 * button (DialogInterface.BUTTON_*) carries that button's click listener, message 1 carries the
 * dialog to dismiss.
 */
public final class ButtonHandler extends Handler {
    private static final int MSG_DISMISS_DIALOG = 1;

    private final WeakReference<DialogInterface> dialog;

    public ButtonHandler(final DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = new WeakReference<>(dialog);
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            default:
                break;
        }
    }
}
