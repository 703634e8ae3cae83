/*
 * Collects dialog settings in one shared AlertParams object through chained setters, and create()
 * copies them into the AlertController of a new CustomAlertDialog. The theme comes from
 * AppContext's current dialog theme and is handed to both the params and the dialog. create()
 * reads the params at call time, so anything set before the call takes effect, and calling it
 * twice yields two dialogs built from the same params. Values that need views, such as title text
 * or the icon, are stored on the controller and applied to views later, when the dialog's onCreate
 * looks those views up.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.evvania.R;
import com.evvania.gui.dialog.AlertController;
import android.view.View;
import android.widget.ListView;

public final class AlertDialogBuilder {
    /**
     * Public, so callers may set AlertParams fields directly before create(); create() reads them
     * fresh on every call.
     */
    public final AlertParams params;
    private final int theme;

    public AlertDialogBuilder(Context context) {
        // The dialog theme resource comes from AppContext's current theme, so two builders made
        // under different themes style their dialogs differently.
        this(context, AppContext.getTheme().getDialogThemeResId());
    }

    private AlertDialogBuilder(Context context, int theme) {
        this.params = new AlertParams(context, theme);
        this.theme = theme;
    }

    /**
     * Labels come from a text-array resource. dismissOnItemClick set to true makes create() pick
     * the single-choice row layout and CHOICE_MODE_SINGLE, and checkedIndex is checked and
     * scrolled to in onCreate when it is 0 or more.
     */
    public final AlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedIndex, DialogInterface.OnClickListener onClickListener) {
        this.params.items = this.params.context.getResources().getTextArray(itemsId);
        this.params.itemClickListener = onClickListener;
        this.params.checkedIndex = checkedIndex;
        this.params.dismissOnItemClick = true;
        return this;
    }

    /**
     * Like setSingleChoiceItems, but it also loads a parallel subtitles array. With subtitles set
     * and no adapter, create() uses RadioListAdapter. The callback goes into itemSelectedCallback
     * rather than itemClickListener, so create() attaches no SingleChoiceClickListener for it.
     */
    public final AlertDialogBuilder setSingleChoiceItemsWithSubtitles(int itemsId, int subtitlesId, int checkedIndex, OnChoiceClickListener onChoiceClickListener) {
        this.params.items = this.params.context.getResources().getTextArray(itemsId);
        this.params.subtitles = this.params.context.getResources().getTextArray(subtitlesId);
        this.params.itemSelectedCallback = onChoiceClickListener;
        this.params.checkedIndex = checkedIndex;
        this.params.dismissOnItemClick = true;
        return this;
    }

    public final CustomAlertDialog create() {
        CustomAlertDialog dialog = new CustomAlertDialog(this.params.context, this.theme);
        AlertParams alertParams = this.params;
        AlertController alertController = dialog.controller;
        if (alertParams.title != null) {
            alertController.title = alertParams.title;
            if (alertController.titleView != null) {
                alertController.titleView.setText(alertParams.title);
            }
        }
        // checkedItem is used here as a drawable resource id. A positive id sets the icon image, 0
        // hides the icon view, and a negative value skips this block.
        if (alertParams.checkedItem >= 0) {
            int iconId = alertParams.checkedItem;
            alertController.checkedItem = iconId;
            if (alertController.iconView != null) {
                if (iconId > 0) {
                    alertController.iconView.setImageResource(alertController.checkedItem);
                } else if (iconId == 0) {
                    alertController.iconView.setVisibility(View.GONE);
                }
            }
        }
        if (alertParams.message != null) {
            alertController.message = alertParams.message;
            if (alertController.messageView != null) {
                alertController.messageView.setText(alertParams.message);
            }
        }
        if (alertParams.positiveButtonText != null) {
            // -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, the which codes
            // the controller's click handling passes on.
            alertController.setButton(-1, alertParams.positiveButtonText, alertParams.positiveButtonListener, null);
        }
        if (alertParams.negativeButtonText != null) {
            alertController.setButton(-2, alertParams.negativeButtonText, alertParams.negativeButtonListener, null);
        }
        if (alertParams.items != null || alertParams.adapter != null) {
            AlertController.RecycleListView recycleListView = (AlertController.RecycleListView)alertParams.inflater.inflate(R.layout.alert_dialog_select, null);
            recycleListView.setItemsCanFocus(true);
            // Adapter choice: multiChoice gives MultiChoiceAdapter. Otherwise, with no subtitles,
            // a supplied adapter wins, else an ArrayAdapter whose row layout is single-choice when
            // dismissOnItemClick is set. With subtitles, it is the supplied adapter or
            // RadioListAdapter. For example, setSingleChoiceItems alone gives an ArrayAdapter on
            // alert_dialog_select_li_singlechoice.
            ListAdapter listAdapter = alertParams.multiChoice ? new MultiChoiceAdapter(alertParams, alertParams.context, R.layout.alert_dialog_select_li_multichoice, R.id.dialog_li_title_textview, alertParams.items, recycleListView) : (alertParams.subtitles == null ? (alertParams.adapter != null ? alertParams.adapter : new ArrayAdapter<CharSequence>(alertParams.context, alertParams.dismissOnItemClick ? R.layout.alert_dialog_select_li_singlechoice : R.layout.alert_dialog_select_li, R.id.dialog_li_title_textview, alertParams.items)) : (alertParams.adapter != null ? alertParams.adapter : new RadioListAdapter(alertParams, alertController.dialogInterface)));
            alertController.adapter = listAdapter;
            alertController.selectedItemPosition = alertParams.checkedIndex;
            // A single-choice listener takes precedence; the multi-choice listener is attached
            // only when itemClickListener is null.
            if (alertParams.itemClickListener != null) {
                recycleListView.setOnItemClickListener(new SingleChoiceClickListener(alertParams, alertController));
            } else if (alertParams.multiChoiceListener != null) {
                recycleListView.setOnItemClickListener(new MultiChoiceClickListener(alertParams, recycleListView, alertController));
            }
            // dismissOnItemClick wins over multiChoice; with neither set, the list keeps its
            // default choice mode.
            if (alertParams.dismissOnItemClick) {
                recycleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (alertParams.multiChoice) {
                recycleListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            recycleListView.recycleOnMeasure = alertParams.cancelable;
            // A non-null listView makes onCreate swap the message scroll area for this list when
            // there is no message.
            alertController.listView = recycleListView;
        }
        // The custom view is stored as customTitleView, which onCreate places in the dialog_custom
        // frame; forceInverseBackground false means no spacing padding is applied around it.
        if (alertParams.customView != null) {
            alertController.customTitleView = alertParams.customView;
            alertController.forceInverseBackground = false;
        }
        alertController.showTitle = alertParams.canceledOnTouchOutside;
        // Cancelability is taken from params.initialized, any cancel listener is cleared, and the
        // params' dismiss listener is forwarded.
        dialog.setCancelable(this.params.initialized);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(this.params.dismissListener);
        return dialog;
    }
}
