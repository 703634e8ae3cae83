/*
 * Shows a dialog for one detected threat, either an app or a file, and lets the user delete it or
 * skip it. onCreate reads the threat details and the scan initiator from the fragment arguments
 * and sets up a lazy app-info provider. onCreateDialog then picks the theme, title, legal notice,
 * description and icon from that threat and wires Delete and Skip to ActionClickListener. A Back
 * press reports a Skip to the host activity.
 */
package antivirus.dialogs;

import app.antivirus.ServiceFactory;
import app.antivirus.StatefulPayload;

import app.logging.SupportHelper;
import app.icons.AppIconProvider;
import app.antivirus2.UiUtils;
import app.di.ComponentHolder;
import javax.inject.Provider;
import app.dependency.LazyDependencyFactory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.dialogs.AvUserActionDialogActivity;
import com.dorrarex.view.ColorResources;
import com.dorrarex.view.IdResources;
import com.dorrarex.view.LayoutResources;
import com.dorrarex.view.StringResourceIds;
import com.dorrarex.view.StyleResources;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.evvania.LayoutIds;
import com.evvania.ViewIds;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import androidx.fragment.app.DialogFragment;
import app.savedstate.AlertBuilder;
import app.savedstate.AlertParams;

public class ThreatActionDialog extends DialogFragment {
    /**
     * Assigned only when the apply-to-all box is shown, so it can be null.
     */
    public CheckBox applyToAllCheckBox;
    public Provider appInfoProvider;
    public UserActionInitiatorType initiatorType;
    public DetailedThreatInfo threatInfo;

    @Override
    public final void onCreate(Bundle bundle) {
        // get() on this provider is called below only for application threats that have a package
        // name.
        this.appInfoProvider = LazyDependencyFactory.lazy(new ServiceFactory(ComponentHolder.instance.get(), 10));
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // Without arguments both fields stay null, but onCreateDialog dereferences threatInfo, so
        // the fragment must be given a ThreatKey argument.
        if (bundle2 != null) {
            this.threatInfo = (DetailedThreatInfo) bundle2.getSerializable("ThreatKey");
            this.initiatorType = (UserActionInitiatorType) bundle2.getSerializable("InitiatorKey");
        }
        setCancelable(true);
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message while state is saved stops a dismiss callback from firing
        // as the view is torn down.
        if (dialog != null && isStateSaved()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        int i;
        Context requireContext = requireContext();
        SeverityLevel severityLevel = this.threatInfo.getSeverityLevel();
        // A missing severity is reported as a debug check and falls back to the warning theme;
        // only High selects the critical theme.
        if (severityLevel == null) {
            UiUtils.reportDebugCheck("Missing severity lvl");
            i = StyleResources.AlertDialogTheme_Warning;
        } else {
            i = severityLevel == SeverityLevel.High ? StyleResources.AlertDialogTheme_Critical : StyleResources.AlertDialogTheme_Warning;
        }
        requireContext.setTheme(i);
        // Application threats and file threats use separate body layouts.
        ViewGroup viewGroup = (ViewGroup) View.inflate(requireContext, this.threatInfo.isApplication() ? LayoutIds.av_app_action_dialog_body : LayoutIds.av_file_action_dialog_body, null);
        TextView textView = (TextView) viewGroup.findViewById(ViewIds.av_action_title);
        boolean isKpsnClientDecision = this.threatInfo.isKpsnClientDecision();
        int titleId;
        // Adware and Riskware share the riskware title; any other type uses isKpsnClientDecision
        // to choose between its two titles.
        switch (this.threatInfo.getThreatType()) {
            case Adware:
            case Riskware:
                titleId = StringResourceIds.av_riskware_detected_title;
                break;
            default:
                titleId = isKpsnClientDecision ? StringResourceIds.str_label_kpsn_virus_found : StringResourceIds.av_threat_detected_title;
                break;
        }
        textView.setText(titleId);
        ThreatType threatType = this.threatInfo.getThreatType();
        // Only Adware and Riskware make the legal notice visible, each with its own text and a
        // variant for a KPSN client decision.
        if (threatType == ThreatType.Adware || threatType == ThreatType.Riskware) {
            TextView textView2 = (TextView) viewGroup.findViewById(ViewIds.av_action_legal_notice);
            textView2.setVisibility(View.VISIBLE);
            if (this.threatInfo.getThreatType() == ThreatType.Riskware) {
                textView2.setText(isKpsnClientDecision ? StringResourceIds.av_threat_riskware_legal_notice_detected_by_kpsn : StringResourceIds.av_threat_riskware_legal_notice);
            } else {
                textView2.setText(isKpsnClientDecision ? StringResourceIds.av_threat_adware_legal_notice_detected_by_kpsn : StringResourceIds.av_threat_adware_legal_notice);
            }
        }
        ((TextView) viewGroup.findViewById(ViewIds.av_action_threat_name)).setText(this.threatInfo.getVirusName());
        TextView textView3 = (TextView) viewGroup.findViewById(ViewIds.av_action_description);
        String packageName = this.threatInfo.getPackageName();
        // An application with a package name shows its label and icon, loaded for the main or the
        // work profile; SupportHelper carries the label in state and the drawable in helper. A
        // file, or an application without a package name, shows the full file path instead.
        if (this.threatInfo.isApplication() && packageName != null) {
            SupportHelper info = SupportHelper.createFromEncodedDrawable(((AppIconProvider) this.appInfoProvider.get()).loadAppInfo(packageName, this.threatInfo.isWorkProfileThreat()), requireContext().getResources());
            textView3.setText((String) info.state);
            ((ImageView) viewGroup.findViewById(ViewIds.av_action_app_icon)).setImageDrawable((Drawable) info.helper);
        } else {
            textView3.setText(this.threatInfo.getFileFullPath());
        }
        DetailedThreatInfo detailedThreatInfo = this.threatInfo;
        UserActionInitiatorType userActionInitiatorType = this.initiatorType;
        // The apply-to-all box is offered only for file threats found by an on-demand scan.
        if (!detailedThreatInfo.isApplication() && userActionInitiatorType == UserActionInitiatorType.OnDemandScan) {
            CheckBox checkBox = (CheckBox) viewGroup.findViewById(ViewIds.av_action_apply_to_all);
            this.applyToAllCheckBox = checkBox;
            checkBox.setVisibility(View.VISIBLE);
        }
        // Repeats the severity check to pick the builder theme, with the same result as the
        // context theme above; a null severity is reported a second time.
        SeverityLevel severityLevel2 = this.threatInfo.getSeverityLevel();
        int themeId = StyleResources.AlertDialogTheme_Warning;
        if (severityLevel2 == null) {
            UiUtils.reportDebugCheck("Missing severity lvl");
        } else if (severityLevel2 == SeverityLevel.High) {
            themeId = StyleResources.AlertDialogTheme_Critical;
        }
        AlertBuilder alertBuilder = new AlertBuilder(themeId, requireContext);
        // Both buttons report through ActionClickListener, with this fragment and their own action
        // type.
        alertBuilder.setPositiveButton(StringResourceIds.av_threat_button_delete, new ActionClickListener(this, AvActionType.Delete));
        alertBuilder.setNegativeButton(StringResourceIds.av_threat_button_skip, new ActionClickListener(this, AvActionType.Skip));
        AlertParams alertParams = alertBuilder.params;
        alertParams.view = viewGroup;
        View headerView = getLayoutInflater().inflate(LayoutResources.av_dialog_header, null);
        SeverityLevel severityLevel3 = this.threatInfo.getSeverityLevel();
        View toolbar = headerView.findViewById(IdResources.av_action_header);
        // The header bar gets the critical colour only for High; other levels and a missing
        // severity get the warning colour.
        if (severityLevel3 == SeverityLevel.High) {
            toolbar.setBackgroundResource(ColorResources.mt_marina_alert_critical_toolbar);
        } else {
            toolbar.setBackgroundResource(ColorResources.mt_marina_alert_warning_toolbar);
        }
        // The header's content description is the severity name, or null when the severity is
        // missing.
        headerView.setContentDescription(severityLevel3 != null ? severityLevel3.toString() : null);
        alertParams.customTitle = headerView;
        Dialog dialog = alertBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Back counts as Skip: the host receives a Skip payload only when it implements
        // ThreatActionHost, and it is then cast to AvUserActionDialogActivity.
        StatefulPayload statefulPayload = new StatefulPayload(AvActionType.Skip, false, 0);
        FragmentActivity activity = getActivity();
        if (activity instanceof ThreatActionHost) {
            ((AvUserActionDialogActivity) ((ThreatActionHost) activity)).processAction(statefulPayload);
        }
    }
}
