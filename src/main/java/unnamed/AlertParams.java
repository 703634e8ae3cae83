/*
 * Holds the mutable options of one alert dialog, such as texts, item arrays, selection state and
 * listeners, which the dialog code and the list adapters and listeners in this package read and
 * write directly through public fields.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertParams {
    public boolean canceledOnTouchOutside = true;
    public CharSequence[] items;
    public CharSequence message;
    public DialogInterface.OnClickListener itemClickListener;
    /**
     * SingleChoiceClickListener dismisses the dialog after an item click only while this is false.
     */
    public boolean dismissOnItemClick;
    public CharSequence title;
    public final LayoutInflater inflater;
    public boolean initialized;
    public final ContextThemeWrapper context;
    public ListAdapter adapter;
    public boolean multiChoice;
    public boolean[] checkedItems;
    public CharSequence[] subtitles;
    public boolean hasSelectionFlag;
    /**
     * Position of the selected radio row used by RadioListAdapter; -1 matches no row, and clicks
     * overwrite it.
     */
    public int checkedIndex;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public OnChoiceClickListener itemSelectedCallback;
    public View customView;
    public boolean cancelable;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    public boolean radioVisible;
    public int checkedItem;

    public AlertParams(Context context, int themeResId) {
        this.checkedItem = -1;
        this.hasSelectionFlag = false;
        this.radioVisible = true;
        this.checkedIndex = -1;
        this.cancelable = true;
        // Wrapping the caller's context with the theme makes texts and the inflater below use that
        // theme; the inflater is the layout-inflater system service of the wrapper.
        this.context = new ContextThemeWrapper(context, themeResId);
        this.initialized = true;
        this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
    }
}
