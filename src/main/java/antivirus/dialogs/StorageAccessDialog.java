/*
 * Shows a warning dialog explaining how to grant access to a storage folder so that a threat can
 * be removed, with Continue and Skip buttons. Both buttons and a Back press go through
 * handleAccessChoice. Continue opens the system folder picker from the host activity, while Skip
 * or a cancel finishes that activity.
 */
package antivirus.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.camerablock.CompatUtils;
import app.savedstate.AlertBuilder;
import app.savedstate.AlertParams;
import com.dorrarex.dialogs.AvGetStorageAccessToRemoveThreatActivity;
import com.dorrarex.view.LayoutResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import androidx.fragment.app.DialogFragment;

public class StorageAccessDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Applied to the activity context and also passed to the builder, so the body and the dialog
     * share the warning theme.
     */
    public static final int themeResId = StyleResources.AlertDialogTheme_Warning;

    public StorageAccessDialog() {
        setCancelable(true);
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // When state is already saved, the dismiss message is cleared so that tearing down the
        // view does not deliver a dismiss.
        if (dialog != null && isStateSaved()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Context context = getActivity();
        int i = themeResId;
        context.setTheme(i);
        // Inflated without a parent, because the dialog takes it as its custom view.
        View inflate = getLayoutInflater().inflate(LayoutIds.av_sd_card_permission_dialog_body, null);
        ((TextView) inflate.findViewById(ViewIds.av_howto_step3_label)).setText(Html.fromHtml(getString(StringResourceIds.av_sdcard_permission_howto_step3)));
        AlertBuilder alertBuilder = new AlertBuilder(i, context);
        alertBuilder.setPositiveButton(StringResourceIds.av_sdcard_permission_continue_button, this);
        alertBuilder.setNegativeButton(StringResourceIds.av_sdcard_permission_skip_button, this);
        AlertParams alertParams = alertBuilder.params;
        alertParams.view = inflate;
        alertParams.customTitle = getLayoutInflater().inflate(LayoutResources.av_dialog_header, null);
        Dialog dialog = alertBuilder.create();
        // Taps outside are ignored, but Back still cancels the dialog and so finishes the host
        // through onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * True means the user declined (Skip or Back), and the host activity finishes. False opens
     * the system folder picker. Nothing happens if the activity is not a StorageAccessHost.
     */
    public final void handleAccessChoice(boolean declined) {
        FragmentActivity activity = getActivity();
        if (activity instanceof StorageAccessHost) {
            // Any StorageAccessHost is cast to this concrete activity class, so the host must be
            // that activity.
            AvGetStorageAccessToRemoveThreatActivity avGetStorageAccessToRemoveThreatActivity = (AvGetStorageAccessToRemoveThreatActivity) ((StorageAccessHost) activity);
            if (declined) {
                avGetStorageAccessToRemoveThreatActivity.finish();
                return;
            }
            avGetStorageAccessToRemoveThreatActivity.getClass();
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            // The picker is not kept in the back stack once left.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The chosen folder comes back to the host's onActivityResult with request code 10.
            avGetStorageAccessToRemoveThreatActivity.startActivityForResult(intent, 10);
            // Shows an additional hint alongside the picker, passing the host's silent-mode
            // interactor.
            CompatUtils.showSilentNotification(avGetStorageAccessToRemoveThreatActivity, avGetStorageAccessToRemoveThreatActivity.silentModeInteractor, StringResourceIds.av_sdcard_permission_additional_toast, 1);
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        handleAccessChoice(true);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is BUTTON_POSITIVE, so only Continue passes false and opens the picker; Skip passes
        // true and finishes the host.
        handleAccessChoice(i != -1);
    }
}
