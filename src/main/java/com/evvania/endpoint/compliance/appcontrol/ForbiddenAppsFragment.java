/*
 * Lists the apps blocked for one ban reason and offers a remove action for each. The reason comes
 * from the fragment arguments in onCreateView. refreshApps runs on every start, asks the app
 * filtering service for the apps blocked for that reason, and turns each one into a list row.
 */
package com.evvania.endpoint.compliance.appcontrol;

import app.apps.AppItemModel;
import apps.AppsAdapter;
import app.bridge.RetryClickListener;
import app.executor.SecurityUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.u0_2;

import com.dorrarex.view.StringResourceIds;
import com.evvania.ViewIds;
import com.evvania.LayoutIds;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.endpoint.appfiltering.ApplicationControl;
import com.evvania.endpoint.appfiltering.BlockedAppInfo;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ForbiddenAppsFragment extends BaseAppsFragment {

    public ApplicationControl.BanReason banReason;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Serializable data = args.getSerializable("extra_ban_reason");
        // banReason is set here, before onStart calls refreshApps, which passes it to
        // collectBlockedApps.
        banReason = (ApplicationControl.BanReason) data;
        View view = inflater.inflate(LayoutIds.kes_activity_forbidden_apps, null);
        view.findViewById(ViewIds.button_uninstall_all).setOnClickListener(
                new RetryClickListener(this, 10));
        return view;
    }

    @Override
    public final void onStart() {
        // The list is rebuilt every time onStart runs, after the base class has registered its
        // listeners, so changes made while hidden still show up.
        super.onStart();
        refreshApps();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        View divider = view.findViewById(ViewIds.apps_footer_divider);
        u0_2 scrollListener = new u0_2(divider, 1);
        getListView().setOnScrollListener(scrollListener);
    }

    @Override
    public final void refreshApps() {
        // The service is reached through casts, so complianceManager must be a
        // DefaultComplianceService whose app filtering service is an AppFilteringController, or a
        // ClassCastException follows.
        Collection<BlockedAppInfo> forbiddenApps =
                ((AppFilteringController) ((DefaultComplianceService) complianceManager).getAppFilteringService())
                        .collectBlockedApps(banReason);
        // The list is sized to the number of blocked apps, because each blocked app becomes
        // exactly one row.
        ArrayList<AppItemModel> appsList = new ArrayList<>(forbiddenApps.size());

        for (BlockedAppInfo forbiddenApp : forbiddenApps) {
            // getContext() can return null once the fragment is detached. The category label then falls
            // back to an empty string.
            Context context = getContext();
            AppItemModel item = new AppItemModel();
            item.name = forbiddenApp.packageName;
            item.packageName = forbiddenApp.displayName;
            AppControlCategory category = forbiddenApp.category;
            if (category != null && context != null) {
                // The category line is the forbidden_category format string with the category's
                // display name inserted, and it is shown in the versionName slot.
                item.versionName = String.format(
                        context.getString(StringResourceIds.forbidden_category),
                        SecurityUtils.getCategoryName(category, context)
                );
            } else {
                item.versionName = "";
            }
            // Every row offers Remove, which shows the delete icon.
            item.action = AppAction.Remove;
            appsList.add(item);
        }
        AppsAdapter adapter = appsAdapter;
        // The adapter's list is replaced whole, not merged, and notifyDataSetChanged then redraws
        // the rows.
        adapter.items = appsList;
        adapter.notifyDataSetChanged();
    }
}
