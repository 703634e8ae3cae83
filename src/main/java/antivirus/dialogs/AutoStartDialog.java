/*
 * Shows a themed dialog asking the user to let the app start automatically. The dialog lists three
 * how-to steps and offers a positive button and a Skip button. It can also build an Intent that
 * opens a vendor's autostart settings screen. onCreateDialog inflates the body, checks that every
 * required view is present, fills in the texts chosen by the checked flag and hands the view to an
 * AlertBuilder. A positive click launches the Intent from createAutoStartIntent and shows a hint,
 * and either button sets the static autoStartConfirmed flag, which all instances share.
 */
package antivirus.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.camerablock.CompatUtils;
import app.savedstate.AlertBuilder;
import app.savedstate.AlertParams;
import com.dorrarex.view.LayoutResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import app.strings.StringUtils2;
import androidx.fragment.app.DialogFragment;
import textutil.StringMatcher;
import app.ui.ViewFinder;

public class AutoStartDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final int themeResId = StyleResources.AlertDialogTheme_Critical;
    /**
     * Picks the wording: true uses the "check" variants of the justification, the how-to title and
     * the positive button, and false uses the default variants.
     */
    public boolean checked;
    /**
     * Static, so the process holds a single value; onClick sets it to true after either button,
     * and nothing in this class resets it.
     */
    public static boolean autoStartConfirmed = false;

    public AutoStartDialog() {
        // Back may cancel the dialog; taps outside it are blocked separately in onCreateDialog.
        setCancelable(true);
    }

    // Intent for the vendor's autostart settings screen; null when the manufacturer is unknown.
    public static Intent createAutoStartIntent() {
        String manufacturer = Build.MANUFACTURER;
        // A blank manufacturer yields null, so callers must handle a null Intent.
        if (StringUtils2.isBlank(manufacturer)) {
            return null;
        }
        Intent intent = new Intent();
        // Each of the three recognised manufacturer names sets an explicit component for a
        // settings activity in that vendor's package; any other non-blank name returns the Intent
        // without a component.
        if (StringMatcher.matchesIgnoreCase(manufacturer, "xiaomi")) {
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (StringMatcher.matchesIgnoreCase(manufacturer, "huawei")) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        } else if (StringMatcher.matchesIgnoreCase(manufacturer, "meizu")) {
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.permission.PermissionMainActivity"));
        }
        return intent;
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // When the fragment's state is already saved, the dismiss message is cleared so that
        // tearing down the view does not deliver a dismiss.
        if (dialog != null && isStateSaved()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        final Context context = getActivity();
        int i = themeResId;
        // Applies the theme to the activity context before inflating, so the body views pick up
        // its attributes; i starts as the theme id and is reused below.
        context.setTheme(i);
        final View inflate = getLayoutInflater().inflate(LayoutIds.autostart_request_dialog_body, null, false);
        // Each required view is looked up in turn, and the first one found missing stores its id
        // in i and falls through to the exception at the end. So i still holds the theme id only
        // when every lookup succeeds; a layout without auto_start_howto_step2_label, for example,
        // ends in a NullPointerException naming that resource.
        TextView textView = (TextView) ViewFinder.find(ViewIds.auto_start_howto_label, inflate);
        if (textView == null) {
            i = ViewIds.auto_start_howto_label;
        } else {
            TextView textView2 = (TextView) ViewFinder.find(ViewIds.auto_start_howto_step1_label, inflate);
            if (textView2 == null) {
                i = ViewIds.auto_start_howto_step1_label;
            } else {
                TextView textView3 = (TextView) ViewFinder.find(ViewIds.auto_start_howto_step2_label, inflate);
                if (textView3 == null) {
                    i = ViewIds.auto_start_howto_step2_label;
                } else {
                    TextView textView4 = (TextView) ViewFinder.find(ViewIds.auto_start_howto_step3_label, inflate);
                    if (textView4 == null) {
                        i = ViewIds.auto_start_howto_step3_label;
                    } else if (((TextView) ViewFinder.find(ViewIds.auto_start_howto_step_number1, inflate)) == null) {
                        i = ViewIds.auto_start_howto_step_number1;
                    } else if (((TextView) ViewFinder.find(ViewIds.auto_start_howto_step_number2, inflate)) == null) {
                        i = ViewIds.auto_start_howto_step_number2;
                    } else if (((TextView) ViewFinder.find(ViewIds.auto_start_howto_step_number3, inflate)) == null) {
                        i = ViewIds.auto_start_howto_step_number3;
                    } else {
                        TextView textView5 = (TextView) ViewFinder.find(ViewIds.auto_start_justification_label, inflate);
                        if (textView5 == null) {
                            i = ViewIds.auto_start_justification_label;
                        } else if (((Guideline) ViewFinder.find(ViewIds.leftBorder, inflate)) == null) {
                            i = ViewIds.leftBorder;
                        } else {
                            if (((Guideline) ViewFinder.find(ViewIds.rightBorder, inflate)) != null) {
                                // The layout root must itself be a ScrollView, and it becomes the
                                // dialog's custom view.
                                ScrollView scrollView = (ScrollView) inflate;
                                textView5.setText(getString(this.checked ? StringResourceIds.auto_start_justification_check : StringResourceIds.auto_start_justification));
                                textView.setText(getString(this.checked ? StringResourceIds.auto_start_howto_label_check : StringResourceIds.auto_start_howto_label));
                                // The step strings carry HTML markup, which is rendered as styled
                                // text.
                                textView2.setText(Html.fromHtml(getString(StringResourceIds.auto_start_howto_step1)));
                                textView3.setText(Html.fromHtml(getString(StringResourceIds.auto_start_howto_step2)));
                                textView4.setText(Html.fromHtml(getString(StringResourceIds.auto_start_howto_step3)));
                                // By this point i is still themeResId, so the builder uses the
                                // same theme that was set on the context.
                                AlertBuilder alertBuilder = new AlertBuilder(i, context);
                                alertBuilder.setPositiveButton(this.checked ? StringResourceIds.auto_start_check_button : StringResourceIds.auto_start_continue_button, this);
                                alertBuilder.setNegativeButton(StringResourceIds.auto_start_skip_button, this);
                                AlertParams alertParams = alertBuilder.params;
                                alertParams.view = scrollView;
                                // The shared dialog header layout replaces the standard title.
                                alertParams.customTitle = getLayoutInflater().inflate(LayoutResources.av_dialog_header, null);
                                Dialog dialog = alertBuilder.create();
                                // Taps outside do not close the dialog, but Back still can because
                                // the fragment is cancelable.
                                dialog.setCanceledOnTouchOutside(false);
                                return dialog;
                            }
                            i = ViewIds.rightBorder;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button opens the settings
        // screen and shows the hint message.
        if (i == -1) {
            startActivity(createAutoStartIntent(), null);
            CompatUtils.showMessageResource(StringResourceIds.auto_start_settings_hint, getContext());
        }
        autoStartConfirmed = true;
    }
}
