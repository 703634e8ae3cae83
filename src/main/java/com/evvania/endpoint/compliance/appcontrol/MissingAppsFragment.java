/*
 * Lists the mandatory or recommended apps that the app filtering service reports as missing,
 * optionally narrowed to one reason, each with a download action. create packs the type and reason
 * into the arguments and onCreate unpacks them. refreshApps runs on each start, filters the
 * reported apps and fills the shared adapter.
 */
package com.evvania.endpoint.compliance.appcontrol;

import app.apps.AppItemModel;
import apps.AppsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.LayoutIds;
import com.evvania.endpoint.appfiltering.AppFilterListener;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.appfiltering.MissingApp.Reason;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.issues.MissingApplicationIssue;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.ArrayList;
import java.util.Collection;

public class MissingAppsFragment extends BaseAppsFragment {

    public MissingApplicationIssue.MissingAppType appType;
    /**
     * Null means no reason filter, so every missing app of the type is listed.
     */
    public MissingApp.Reason reason;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.kes_activity_compliance_apps, null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = requireArguments();
        // The type ordinal is decoded with values(), so the MissingAppType order must match what
        // create wrote.
        appType = MissingApplicationIssue.MissingAppType.values()[args.getInt("MISSING_TYPE")];
        int reasonOrdinal = args.getInt("REASON");
        // -1 is the marker create writes for a null reason; any other value indexes the Reason
        // entries, so a value outside that range throws.
        if (reasonOrdinal != -1) {
            reason = (MissingApp.Reason) MissingApp.Reason.getEntries().get(reasonOrdinal);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        refreshApps();
    }

    /**
     * Both values are stored as ordinals under "MISSING_TYPE" and "REASON", and onCreate decodes them.
     * The key names and the constant order must stay in step with onCreate.
     */
    public static MissingAppsFragment create(MissingApplicationIssue.MissingAppType type,
                                             MissingApp.Reason reason) {
        MissingAppsFragment fragment = new MissingAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MISSING_TYPE", type.ordinal());
        bundle.putInt("REASON", reason == null ? -1 : reason.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void refreshApps() {
        AppsAdapter adapter = appsAdapter;
        AppFilterListener appFiltering = ((DefaultComplianceService) complianceManager).getAppFilteringService();
        Collection<MissingApp> missingApps;
        // Any type other than Mandatory, Recommended included, reads the recommended list.
        if (MissingApplicationIssue.MissingAppType.Mandatory == appType) {
            missingApps = ((AppFilteringController) appFiltering).getMissingAppsInfoManager().getCategoriesByType(AppControlType.Mandatory);
        } else {
            missingApps = ((AppFilteringController) appFiltering).getMissingAppsInfoManager().getCategoriesByType(AppControlType.Recommended);
        }
        // The capacity is only an upper bound, because the reason filter below can leave fewer
        // rows.
        ArrayList<AppItemModel> appsList = new ArrayList<>(missingApps.size());
        for (MissingApp missingApp : missingApps) {
            // With reason NotInstalled, for example, an app whose reason is VersionMismatch is
            // skipped.
            if (reason == null || missingApp.reason.equals(reason)) {
                AppItemModel item = new AppItemModel();
                item.name = missingApp.getPackageName();
                item.packageName = missingApp.appEntry.name;
                item.versionName = "";
                item.description = missingApp.appEntry.url;
                item.action = AppAction.NeedToDownload;
                item.selected = missingApp.installed;
                appsList.add(item);
            }
        }
        // The whole list is swapped in and the adapter is told to redraw; a reason that matches no
        // app leaves the list empty.
        adapter.items = appsList;
        adapter.notifyDataSetChanged();
    }
}
