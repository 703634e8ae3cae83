package app.savedstate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * What an {@link AlertBuilder} puts into its dialog. Unset fields leave that part of the dialog
 * out.
 */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public View customTitle;
    public CharSequence message;
    public View view;
    /** Rows of a plain list; a tap on a row goes to {@link #onClickListener}. */
    public CharSequence[] items;
    /** The checked row of {@link #items}; null shows them as a plain list. */
    public Integer selectedItem;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public boolean isSingleChoice;
    public int checkedItem = -1;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public boolean cancelable = true;

    public AlertParams(Context context) {
        this.context = context;
    }
}
