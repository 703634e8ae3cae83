/*
 * Wizard page that lists installed related apps and lets the user uninstall them before moving on.
 * The constructor takes its dependencies from the application component and subscribes an event
 * listener to the scan bus, which onDetach removes. inflateView builds the next button and the
 * RecyclerView, then calls refreshList to query installed apps. An empty result advances the
 * wizard at once; otherwise the adapter is refilled. Both click listeners start uninstall intents
 * through notificationHelper.
 */
package app.wizard2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.SwitchingEventListener;
import app.concurrency.ExecutorPair;
import app.core2.SupplierAdapter;
import app.core3.ApplicationComponent;
import app.devicepolicy.DevicePolicyWrapper;
import dagger.internal.Preconditions;
import app.di.ComponentHolder;
import app.lazy.LazyProviders;
import scep.transaction.ScepTransactionBase;
import wizard.ui.ViewIds;
import wizard.ui.WizardLayouts;

import com.evvania.AppPackageUtils;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IncompatibleAppsPage extends ScepTransactionBase {
    /**
     * Every list row shares this listener; it reads the package name from the row's tag.
     */
    public final AppLaunchClickListener appClickListener = new AppLaunchClickListener(this, 0);
    public IncompatibleAppsAdapter adapter;
    public final SwitchingEventListener eventListener;
    public final ScanEvent eventBus;
    /**
     * Starts empty, so the next button advances if it is clicked before refreshList has run.
     */
    public List incompatibleApps = Collections.emptyList();
    /**
     * Kind 1 uninstalls the first remaining app, or advances when the list is empty.
     */
    public final AppLaunchClickListener firstAppClickListener;
    public final DevicePolicyWrapper notificationHelper;
    public final ExecutorPair taskExecutor;

    /**
     * The scan-event listener is added here and removed only in onDetach, so the two
     * must stay paired.
     */
    public IncompatibleAppsPage(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        AppLaunchClickListener appLaunchClickListener = new AppLaunchClickListener(this, 1);
        this.firstAppClickListener = appLaunchClickListener;
        this.eventListener = new SwitchingEventListener(this, 24);
        ApplicationComponent component = ComponentHolder.holder.getComponent();
        this.viewProvider = LazyProviders.create(new SupplierAdapter(23), component.getContext());
        SettingsProvider settingsProvider = component.getSettingsProvider();
        // Preconditions.checkNotNull fails fast with a NullPointerException if the component
        // returns null. The same check guards the executor and the scan bus below.
        Preconditions.checkNotNull(settingsProvider);
        this.settingsProvider = settingsProvider;
        this.notificationHelper = component.newNotificationHelper();
        ExecutorPair executorPair = component.getExecutorPair();
        Preconditions.checkNotNull(executorPair);
        this.taskExecutor = executorPair;
        ScanEvent scanEvent = (ScanEvent) component.scanEventSource.get();
        Preconditions.checkNotNull(scanEvent);
        this.eventBus = scanEvent;
        // Registration happens at construction rather than in inflateView, so it is active before
        // any view exists.
        scanEvent.addListener(this.eventListener);
    }

    @Override
    public final View inflateView() {
        View inflate = ((LayoutInflater) this.inflater).inflate(WizardLayouts.wizard_incompatible_apps_kts, null);
        inflate.findViewById(ViewIds.btnNext).setOnClickListener(this.firstAppClickListener);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(ViewIds.wizard_incompatible_apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager((Context) this.context));
        this.adapter = new IncompatibleAppsAdapter(this, (Context) this.context);
        recyclerView.setAdapter(this.adapter);
        // Must run after adapter is assigned, because refreshList writes into it.
        refreshList();
        return inflate;
    }

    @Override
    public final void onDetach() {
        this.eventBus.removeListener(this.eventListener);
    }

    public final void refreshList() {
        ArrayList installedApps = AppPackageUtils.getInstalledRelatedApps((Context) this.context);
        this.incompatibleApps = installedApps;
        // With nothing installed, the page skips itself and the adapter is left untouched.
        if (installedApps.isEmpty()) {
            goNext();
            return;
        }
        IncompatibleAppsAdapter incompatibleAppsAdapter = this.adapter;
        List list = this.incompatibleApps;
        ArrayList arrayList = incompatibleAppsAdapter.apps;
        // Clearing first makes this a replacement rather than an append, so repeated refreshList
        // calls never duplicate rows.
        arrayList.clear();
        arrayList.addAll(list);
        incompatibleAppsAdapter.notifyDataSetChanged();
    }
}
