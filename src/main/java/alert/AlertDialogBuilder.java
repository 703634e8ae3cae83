package alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects the parts of an alert dialog in params, then builds an AppCompat dialog in the given
 * theme (0 for the context's default dialog theme).
 */
public final class AlertDialogBuilder {
    public final AlertParams params;
    public final int theme;

    public AlertDialogBuilder(Context context) {
        this(0, context);
    }

    public AlertDialogBuilder(int theme, Context context) {
        this.params = new AlertParams(context);
        this.theme = theme;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(textId);
        params.negativeButtonListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context, theme);
        if (params.title != null) {
            builder.setTitle(params.title);
        }
        if (params.message != null) {
            builder.setMessage(params.message);
        }
        if (params.iconId != 0) {
            builder.setIcon(params.iconId);
        }
        if (params.positiveButtonText != null) {
            builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            builder.setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.adapter != null) {
            if (params.isSingleChoice) {
                builder.setSingleChoiceItems(params.adapter, params.checkedItem, params.onClickListener);
            } else {
                builder.setAdapter(params.adapter, params.onClickListener);
            }
        }
        if (params.view != null) {
            builder.setView(params.view);
        }
        builder.setCancelable(params.cancelable);
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
