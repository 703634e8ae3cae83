/*
 * Shared base for app list fragments. It takes its services from the application component on
 * attach, builds the list adapter once the activity exists, and keeps three event listeners
 * registered only between onStart and onStop. Subclasses supply refreshApps to fill the adapter's
 * items. The lifecycle fixes the order: the fields set in onAttach are needed by the adapter built
 * in onActivityCreated and by the listener registration in onStart.
 */
package com.evvania.endpoint.compliance.appcontrol;

import app.actions.SwitchingEventListener;
import apps.AppsAdapter;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.policy2.AppEventHandler;

import android.content.Context;
import android.os.Bundle;

import appactions.AppsListHolder;
import lockscreen.ActionClickListener;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.androidforwork.AndroidForWorkManager;
import com.evvania.endpoint.androidforwork.DownloadEventHandler;
import com.evvania.endpoint.apkdownloader.ApkDownloadCallback;
import com.evvania.endpoint.apkdownloader.DownloadEventImpl;
import com.evvania.endpoint.appfiltering.AppFilterEvent;
import com.evvania.endpoint.compliance.PolicyObserver;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.Settings;

import app.packages.InstalledPackagesEventRepository;

import androidx.fragment.app.ListFragment;

public abstract class BaseAppsFragment extends ListFragment {
    /**
     * Each listener is created once per fragment. This way the instance passed to addListener in onStart
     * is the same one passed to removeListener in onStop.
     */
    public final SwitchingEventListener appFilteringListener = new SwitchingEventListener(this, 28);

    public final AppEventHandler eventBusListener = new AppEventHandler(this, 3);

    public final DownloadEventHandler apkDownloadListener = new DownloadEventHandler(this, 1);
    /**
     * Null until onActivityCreated assigns it.
     */
    public AppsAdapter appsAdapter;
    public PolicyObserver complianceManager;
    public AndroidForWorkManager androidForWorkManager;
    public AppFilterEvent appFilteringManager;
    public InstalledPackagesEventRepository eventBus;
    public DownloadEventImpl apkDownloadNotifier;
    public ExecutorPair settingsStore;
    public Settings settings;
    public ApkDownloadCallback apkDownloader;

    @Override
    public final void onAttach(Context context) {
        // KisMainIntents.appComponent must already be set before any fragment attaches; each
        // provider's result is cast to the type its field expects.
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        settings = (Settings) appComponent.settingsProvider.get();
        apkDownloader = (ApkDownloadCallback) appComponent.apkDownloaderProvider.get();
        complianceManager = (PolicyObserver) appComponent.complianceManagerProvider.get();
        androidForWorkManager = (AndroidForWorkManager) appComponent.androidForWorkManagerProvider.get();
        appFilteringManager = (AppFilterEvent) appComponent.appFilteringManagerProvider.get();
        eventBus = (InstalledPackagesEventRepository) appComponent.installedPackagesEventsProvider.get();
        apkDownloadNotifier = (DownloadEventImpl) appComponent.apkDownloadNotifierProvider.get();
        settingsStore = (ExecutorPair) appComponent.executorPairProvider.get();
        super.onAttach(context);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The adapter needs requireActivity(), so it is built here; subclasses call refreshApps
        // from onStart, which runs later, so the adapter is already set by then.
        appsAdapter = new AppsAdapter(requireActivity(), settings, androidForWorkManager, apkDownloader);
        // A tapped row action is run by the shared click handler, which downloads or removes the app.
        appsAdapter.itemClickListener = item -> new ActionClickListener(10, new AppsListHolder(this), item).onClick(null);
        setHasOptionsMenu(true);
        getListView().setAdapter(appsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are added after super.onStart and removed before super.onStop, so events only
        // reach a started fragment.
        appFilteringManager.addListener(appFilteringListener);
        ((BaseKesEventRepository) eventBus).addListener(eventBusListener);
        apkDownloadNotifier.addListener(apkDownloadListener);
    }

    @Override
    public final void onStop() {
        appFilteringManager.removeListener(appFilteringListener);
        ((BaseKesEventRepository) eventBus).removeListener(eventBusListener);
        apkDownloadNotifier.removeListener(apkDownloadListener);
        super.onStop();
    }

    /**
     * Subclasses rebuild the adapter's item list here; both subclasses call it from onStart after
     * the base class has registered its listeners.
     */
    public abstract void refreshApps();
}
