package ui;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that, when cancelled, hands its stored result to its cancel listener.
 */
public class CancelableDialogWithResult extends DialogFragment {

    /** Gets the result a cancelled dialog carries. */
    public interface CancelListener {
        void onCancel(Object result);
    }

    public CancelListener cancelListener;
    public Object cancelResult;

    public void setCancelListener(CancelListener listener, Object result) {
        this.cancelListener = listener;
        this.cancelResult = result;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        CancelListener listener = cancelListener;
        if (listener != null) {
            listener.onCancel(cancelResult);
        }
    }
}
