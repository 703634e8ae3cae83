/*
 * Shows the app-control entries from the session manager as a list of AppItems. Each item's action
 * comes from comparing the installed version code with the entry's required version. onStart
 * subscribes four handlers, then loads the items, shows them and starts cached installs. onStop
 * tells the download listeners before the fragment stops. The static getItems and showItems let
 * code holding the fragment reload and redisplay the list.
 */
package com.evvania.endpoint.compliance;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.R;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppItem;
import unnamed.RecommendedAppsDownloadHandler;
import unnamed.RecommendedAppsRefreshHandler;
import unnamed.RecommendedAppsStatusHandler;
import unnamed.RecommendedAppsSyncHandler;

public class RecommendedAppsFragment extends BaseAppsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.inflateView(inflater, R.layout.kes_activity_compliance_apps);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Upper-cased with the default locale.
		String upperTitle = getResources().getString(R.string.fragment_recommeded_apps_title).toUpperCase();
		titleView.setText(upperTitle);
		headerImage.setImageResource(R.drawable.kes_recommended_apps);
	}

	@Override public void onStart() {
		super.onStart();
		subscribe(new RecommendedAppsRefreshHandler(this, null));
		subscribe(new RecommendedAppsDownloadHandler(this, null));
		subscribe(new RecommendedAppsSyncHandler(this, null));
		subscribe(new RecommendedAppsStatusHandler(this, null));
		// One loaded list feeds both the adapter and installFromCache, so both see the same items.
		ArrayList items = loadRecommendedApps();
		updateAdapter(items);
		installFromCache(items);
	}

	@Override public void onStop() {
		// Listeners are told before super.onStop runs.
		downloads.notifyListeners();
		super.onStop();
	}



	/**
	 * Exposes the private loader and adapter update to code that holds a fragment reference.
	 */
	public static List getItems(RecommendedAppsFragment fragment) {
		return fragment.loadRecommendedApps();
	}

	public static void showItems(RecommendedAppsFragment fragment, List data) {
		fragment.updateAdapter(data);
	}

	private ArrayList loadRecommendedApps() {
		Collection<AppControlEntry> recommendedApps = AppContext.getSessionManager().getAppControlEntries();
		ArrayList items = new ArrayList(recommendedApps.size());
		for (AppControlEntry appControlEntry : recommendedApps) {
			items.add(toAppItem(appControlEntry));
		}
		return items;
	}

	private AppItem toAppItem(AppControlEntry appControlEntry) {
		AppItem appItem = new AppItem();
		appItem.packageName = appControlEntry.packageName;
		appItem.appName = appControlEntry.name;
		// The entry's url serves as the item's pending key.
		appItem.pendingKey = appControlEntry.url;
		appItem.action = getAppAction(appControlEntry);
		return appItem;
	}

	private AppAction getAppAction(AppControlEntry appControlEntry) {
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(appControlEntry.packageName, 0);
			// A null version becomes -1, so any installed copy counts as current. A non-numeric
			// version throws NumberFormatException, which is not caught here. Example: installed
			// versionCode 5 and required "7" give NeedToUpgrade, and a missing package gives
			// NeedToDownload.
			int requiredVersion = appControlEntry.version != null ? Integer.parseInt(appControlEntry.version) : -1;
			return packageInfo.versionCode < requiredVersion ? AppAction.NeedToUpgrade : AppAction.NoAction;
		} catch (PackageManager.NameNotFoundException e) {
			return AppAction.NeedToDownload;
		}
	}

	private void updateAdapter(List<AppItem> items) {
		int count = items.size();
		// count is passed twice: once to pick the plural form and once as the format argument.
		String description = plurals.format(R.plurals.recommended_apps_description, count, count);
		setDescription(description);
		adapter.items = items;
		adapter.notifyDataSetChanged();
	}
}
