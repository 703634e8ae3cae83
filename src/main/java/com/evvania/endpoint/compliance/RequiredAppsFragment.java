/*
 * Shows the apps the session manager reports as missing, each turned into an AppItem whose action
 * follows the reason it is missing. The loader is static, so getRequiredApps can build the same
 * list without a fragment. onStart subscribes four handlers, fills the adapter and starts cached
 * installs from the same list. onStop notifies the download listeners before stopping.
 */
package com.evvania.endpoint.compliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.R;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.appfiltering.MissingApp.Reason;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppItem;
import unnamed.RequiredAppsDownloadHandler;
import unnamed.RequiredAppsListHandler;
import unnamed.RequiredAppsRefreshHandler;
import unnamed.RequiredAppsReloadHandler;

public class RequiredAppsFragment extends BaseAppsFragment
{
    /**
     * Reads the session manager directly and needs no fragment instance.
     */
    public static List getRequiredApps()
    {
    	return loadRequiredApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.inflateView(inflater, R.layout.kes_activity_compliance_apps);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        String upperTitle = getResources().getString(R.string.fragment_required_apps_title).toUpperCase();
        titleView.setText(upperTitle);
        headerImage.setImageResource(R.drawable.kes_required_apps);
        // The description is fixed text and does not depend on how many apps are missing.
        setDescription(getString(R.string.required_apps_fragment_description));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        subscribe(new RequiredAppsRefreshHandler(this, null));
        subscribe(new RequiredAppsDownloadHandler(this, null));
        subscribe(new RequiredAppsReloadHandler(this, null));
        subscribe(new RequiredAppsListHandler(this, null));
        // Fills the adapter directly and notifies it, and the same list then goes to
        // installFromCache.
        ArrayList items = loadRequiredApps();
        adapter.items = items;
        adapter.notifyDataSetChanged();
        installFromCache(items);
    }

    @Override
    public void onStop()
    {
        downloads.notifyListeners();
        super.onStop();
    }

    private static ArrayList loadRequiredApps()
    {
        Collection<MissingApp> missingApps = AppContext.getSessionManager().getMissingApps();
        ArrayList items = new ArrayList(missingApps.size());
        for (MissingApp missingApp : missingApps) {
            items.add(toAppItem(missingApp));
        }
        return items;
    }

    private static AppItem toAppItem(MissingApp missingApp) {
        AppItem item = new AppItem();
        item.packageName = missingApp.appEntry.packageName;
        item.appName = missingApp.appEntry.name;
        // Always empty for required apps.
        item.description = "";
        item.pendingKey = missingApp.appEntry.url;
        item.action = reasonToAction(missingApp.reason);
        return item;
    }

    private static AppAction reasonToAction(MissingApp.Reason reason) {
        switch (reason) {
            case NotInstalled: return AppAction.NeedToDownload;
            case VersionMismatch: return AppAction.NeedToUpgrade;
            // Any other reason throws. A null reason fails in the switch itself.
            default: throw new IllegalArgumentException("Unknown reason '" + reason + "'. Add handling here");
        }
    }
}
