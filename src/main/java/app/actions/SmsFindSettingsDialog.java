/*
 * Shows a cancelable alert built from the sms-find-settings-disabled title and message strings
 * with a single OK button, whose DialogClickListener of kind 0 uses this fragment to open the
 * system location source settings.
 */
package app.actions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;

import alert.AlertDialogBuilder;

import androidx.fragment.app.DialogFragment;

public final class SmsFindSettingsDialog extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Context context = requireContext();
        int theme = StyleResources.AlertDialogTheme;
        AlertDialogBuilder builder = new AlertDialogBuilder(theme, context);
        builder.params.cancelable = true;
        builder.setTitle(StringResourceIds.str_sms_find_settings_disabled_hdr);
        builder.setMessage(StringResourceIds.str_sms_find_settings_disabled);
        builder.setPositiveButton(StringResourceIds.str_info_activity_button_ok, new DialogClickListener(this, 0));
        return builder.create();
    }
}
