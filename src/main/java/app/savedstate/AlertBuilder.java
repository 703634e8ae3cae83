package app.savedstate;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects the parts of an alert dialog in {@link #params} and builds an AppCompat
 * {@link AlertDialog} from them. A theme of 0 uses the context's alert dialog theme.
 */
public class AlertBuilder {
    public final AlertParams params;
    private final int theme;

    public AlertBuilder(Context context) {
        this(0, context);
    }

    public AlertBuilder(int theme, Context context) {
        this.theme = theme;
        this.params = new AlertParams(context);
    }

    public AlertBuilder setTitle(int titleId) {
        this.params.title = this.params.context.getText(titleId);
        return this;
    }

    public AlertBuilder setMessage(int messageId) {
        this.params.message = this.params.context.getText(messageId);
        return this;
    }

    public AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.params.positiveButtonText = this.params.context.getText(textId);
        this.params.positiveButtonListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.params.negativeButtonText = this.params.context.getText(textId);
        this.params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertParams p = this.params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context, this.theme);
        if (p.customTitle != null) {
            builder.setCustomTitle(p.customTitle);
        } else if (p.title != null) {
            builder.setTitle(p.title);
        }
        if (p.message != null) {
            builder.setMessage(p.message);
        }
        if (p.view != null) {
            builder.setView(p.view);
        }
        if (p.adapter != null) {
            if (p.isSingleChoice) {
                builder.setSingleChoiceItems(p.adapter, p.checkedItem, p.onClickListener);
            } else {
                builder.setAdapter(p.adapter, p.onClickListener);
            }
        } else if (p.items != null) {
            if (p.selectedItem != null) {
                builder.setSingleChoiceItems(p.items, p.selectedItem, p.onClickListener);
            } else {
                builder.setItems(p.items, p.onClickListener);
            }
        }
        if (p.positiveButtonText != null) {
            builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        builder.setCancelable(p.cancelable);
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
