package com.fenvevel.kiosk.updating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.core3.ApplicationComponent;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;
import com.fenvevel.kiosk.KioskPackageUtils;
import com.fenvevel.kiosk.LauncherMode;
import com.fenvevel.kiosk.helper.KioskHelperActivity;
import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KioskUpdatingTest {

    private static final String KIOSK_APP = "com.example.kiosk";
    private static final String OTHER_APP = "com.example.other";

    /** The launcher apps the app filter reports as present on the device. */
    private final Set<String> onDevice = new HashSet<>();

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /**
     * Single-app kiosk on a device owner: the kiosk app's update fails to download, then the app
     * is installed; the updating controller the kiosk registered then starts the kiosk again.
     */
    @Test(timeout = 60_000)
    public void kioskStartsAgainWhenTheFailedAppIsInstalled() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(DeviceAdminChecker.getAdminComponent(app));
        PackageInfo kioskApp = new PackageInfo();
        kioskApp.packageName = KIOSK_APP;
        shadowOf(app.getPackageManager()).installPackage(kioskApp);
        Settings settings = component.provideSettings();
        settings.getWizardSettings().edit().setCompleted(true).commit();
        settings.getSingleAppModeSettings().edit().setLauncherMode(LauncherMode.SingleAppMode)
                .setSingleAppPackageName(KIOSK_APP).commit();
        ShadowApplication shadowApp = shadowOf(app);

        component.kioskProvider.get().updateKioskState(true);
        assertEquals(KioskHelperActivity.class.getName(), lastStarted(shadowApp));

        component.getRepositoryProvider().get().downloadApk("", KIOSK_APP, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastStarted(shadowApp));

        component.installedPackagesEventRepositoryProvider.get()
                .postEvent(new AppEvent(InstalledAppEventKind.INSTANCE, KIOSK_APP));
        String started;
        while ((started = lastStarted(shadowApp)) == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(KioskHelperActivity.class.getName(), started);
    }

    /**
     * Single-app kiosk: the kiosk app is installed and is no longer marked failed; the update
     * ends as installed, not failed.
     */
    @Test
    public void installedSingleAppIsNotReportedAsFailed() {
        ApplicationComponent component = KisMainIntents.appComponent;
        component.provideSettings().getSingleAppModeSettings().edit()
                .setLauncherMode(LauncherMode.SingleAppMode).setSingleAppPackageName(KIOSK_APP).commit();
        KioskUpdatingEventRepository repository = repository(component);
        repository.subscribe();

        repository.kioskUpdatingStateHolder.addInstalledPackage(KIOSK_APP);
        repository.kioskUpdatingStateHolder.removeFailedPackage(KIOSK_APP);

        assertEquals(KioskUpdatingEvent.INSTALLED, lastEvent(repository));
        repository.unsubscribe();
    }

    /**
     * Multi-app kiosk: a launcher app's failure is cleared once its install is done and the other
     * launcher app is on the device; the update finishes.
     */
    @Test
    public void clearedFailureFinishesTheMultiAppUpdate() {
        ApplicationComponent component = KisMainIntents.appComponent;
        component.provideSettings().getSingleAppModeSettings().edit().setLauncherMode(LauncherMode.MultiAppMode)
                .setLauncherApps(Arrays.asList(KIOSK_APP, OTHER_APP)).commit();
        KioskUpdatingEventRepository repository = repository(component);
        repository.subscribe();
        KioskUpdatingStateHolder holder = repository.kioskUpdatingStateHolder;

        holder.addFailedPackage(KIOSK_APP);
        holder.addInstalledPackage(KIOSK_APP);
        onDevice.add(OTHER_APP);
        holder.removeFailedPackage(KIOSK_APP);

        assertEquals(KioskUpdatingEvent.FINISHED, lastEvent(repository));
        repository.unsubscribe();
    }

    /** A repository over a fresh state holder whose collectors run at once on the calling thread. */
    private KioskUpdatingEventRepository repository(ApplicationComponent component) {
        SettingsProvider settingsProvider = component.getSettingsProvider();
        KioskPackageUtils packageUtils = new KioskPackageUtils(RuntimeEnvironment.getApplication(), settingsProvider,
                component.appListProvider.get(), new AppCategoryFilter() {
                    @Override
                    public Set<MissingApp> getCategoriesByType(AppControlType type) {
                        return Collections.emptySet();
                    }

                    @Override
                    public Set<String> getAllCategories() {
                        return Collections.emptySet();
                    }

                    @Override
                    public Collection<String> filterCategories(Collection<String> categories) {
                        List<String> present = new ArrayList<>(categories);
                        present.retainAll(onDevice);
                        return present;
                    }
                });
        return new KioskUpdatingEventRepository(component.installedPackagesEventRepositoryProvider.get(), settingsProvider,
                packageUtils, new KioskUpdatingStateHolder(packageUtils, settingsProvider),
                component.kioskModeStateHolderProvider.get(), Dispatchers.getUnconfined());
    }

    private static KioskUpdatingEvent lastEvent(KioskUpdatingEventRepository repository) {
        List<KioskUpdatingEvent> events = repository.getEvents().getReplayCache();
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    private static String lastStarted(ShadowApplication shadowApp) {
        String last = null;
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            last = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
        }
        return last;
    }
}
