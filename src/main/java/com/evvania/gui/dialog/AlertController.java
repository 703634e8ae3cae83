/*
 * Holds the parts of an alert dialog (title, message, icon, list, custom view, spacing and up to
 * three buttons) in public fields that other code fills in and reads. The constructor keeps the
 * dialog and its window and builds a ButtonHandler over that dialog. setButton then stores each
 * button's label together with a Message: either one the handler produces for a click listener, or
 * one the caller supplies. hasTextEditor walks a view tree looking for any view that accepts text
 * input. RecycleListView is a ListView whose recycleOnMeasure flag starts true in each of its
 * constructors.
 */
package com.evvania.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.AlertButtonClickListener;
import unnamed.CustomAlertDialog;
import unnamed.ButtonHandler;

public final class AlertController {
    public View customTitleView = null;
    public ListAdapter adapter;
    public CharSequence title = null;
    public CharSequence message = null;
    public ListView listView = null;
    public View customView = null;
    public int spacingLeft = 0;
    public int spacingTop = 0;
    public int spacingRight = 0;
    public int spacingBottom = 0;
    public Button positiveButton = null;
    public CharSequence positiveButtonText = null;
    public Message positiveButtonMessage = null;
    public Button negativeButton = null;
    public CharSequence negativeButtonText = null;
    public Message negativeButtonMessage = null;
    public Button neutralButton = null;
    public CharSequence neutralButtonText = null;
    public Message neutralButtonMessage = null;
    public ScrollView scrollView = null;
    public Drawable icon = null;
    public ImageView iconView = null;
    public TextView titleView = null;
    public TextView messageView = null;
    public boolean forceInverseBackground = false;
    public int iconId = -1;
    public int checkedItem = -1;
    /** The list row shown checked and selected when the dialog is built; -1 for none. */
    public int selectedItemPosition = -1;
    public boolean showTitle = true;
    /**
     * Built once per controller with a reference back to this instance.
     */
    public AlertButtonClickListener clickHandler = new AlertButtonClickListener(this);
    public final DialogInterface dialogInterface;
    public final Window window;
    public ButtonHandler handler = null;

    public static class RecycleListView extends ListView {
        public boolean recycleOnMeasure;

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            this.recycleOnMeasure = true;
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.recycleOnMeasure = true;
        }

        public RecycleListView(Context context) {
            super(context);
            this.recycleOnMeasure = true;
        }
    }

    /**
     * The context is not stored; only the dialog and window are kept, and the button handler is
     * bound to the same dialog.
     */
    public AlertController(Context context, CustomAlertDialog di, Window window) {
        this.dialogInterface = di;
        this.window = window;
        this.handler = new ButtonHandler(di);
    }

    /**
     * Checks the view itself first, then recurses into each child of a ViewGroup from the last
     * index down to 0 and stops at the first match; a non-group view that is not an editor returns
     * false. For a layout holding a label and an EditText, the EditText matches and true returns
     * without scanning further.
     */
    public static boolean hasTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (hasTextEditor(vg.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * whichButton uses the DialogInterface codes -1 positive, -2 negative and -3 neutral; any
     * other value throws IllegalArgumentException, after the message has already been obtained. A
     * non-null listener wins and msg is ignored; with both null the button's message becomes null.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        Message msg2 = listener != null ? this.handler.obtainMessage(whichButton, listener) : msg;
        switch (whichButton) {
            case -1:
                this.positiveButtonText = text;
                this.positiveButtonMessage = msg2;
                break;
            case -2:
                this.negativeButtonText = text;
                this.negativeButtonMessage = msg2;
                break;
            case -3:
                this.neutralButtonText = text;
                this.neutralButtonMessage = msg2;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
}
