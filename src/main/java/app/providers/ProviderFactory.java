/*
 * Acts as one Provider per kind: get() maps the kind fixed at construction to the dependency it
 * supplies. Every kind except 7 constructs a fresh object on each call, so callers wanting one
 * shared instance must keep it themselves, while kind 7 hands back the same shared instance each
 * time. Kinds outside 0 to 27, including negatives, yield a new DefaultComponent.
 */
package app.providers;

import com.evvania.libadminkit.KioskExitHandler;
import app.antivirus.rtp.FileSystemMonitorAdapter;
import app.featureflags.DefaultFeatureFlagsRepository;
import app.events.LauncherEventDispatcher;
import antivirus.dialogs.DialogLauncher;
import antivirus.dialogs.RemoveAppInvisibleLauncher;
import app.galrevan.GalreVanLocks;
import app.notificationqueue.NotificationQueueHolder;
import app.device.DeviceVendorChecker;
import app.hds.HdsResponseParser;
import accessibility.AccessibilityStateSource;
import com.dorrarex.viewmodel.FolderViewModel;
import com.evvania.analytics.application.actions.ActionsUtils;
import com.evvania.certificate.SystemCertificateStorageChangedNotifier;
import com.evvania.endpoint.certificate.CertificateFlags;
import com.evvania.files.PolicyFileConverter;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.kmsshared.reports.ReportSink;
import com.evvania.libadminkit.ServerNameParser;
import com.evvania.libadminkit.EmptyHolder;
import com.evvania.permissions.PermissionRequestQueue;
import codec.Base64Codec;
import com.evvania.network.data.repositories.ip.NetworkInterfaceIpAddressProvider;
import app.time.SystemDateProvider;
import app.update.TaskScheduler;
import defaults.DefaultComponent;
import javax.inject.Provider;
import app.dependencies.DependencyProvider;

public final class ProviderFactory implements DependencyProvider {
    /**
     * Chosen once per factory; the factories for kinds 0 and 1 are held as shared fields in
     * ProviderHolder.
     */
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    /**
     * An unknown kind is not rejected; it falls through to the default branch.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new AppInfoProvider();
            case 1:
                return new BackgroundExecutor();
            case 2:
                return new KioskExitHandler();
            case 3:
                return new FileSystemMonitorAdapter();
            case 4:
                return new DefaultFeatureFlagsRepository();
            case 5:
                return new LauncherEventDispatcher();
            case 6:
                return new DialogLauncher();
            case 7:
                // The only branch that hands out a shared INSTANCE rather than a new object, so
                // every call with kind 7 returns the same one.
                return RemoveAppInvisibleLauncher.INSTANCE;
            case 8:
                return new GalreVanLocks();
            case 9:
                return new NotificationQueueHolder();
            case 10:
                return new DeviceVendorChecker();
            case 11:
                return new HdsResponseParser();
            case 12:
                return new AccessibilityStateSource();
            case 13:
                return new app.credentials.CredentialsManager();
            case 14:
                return new FolderViewModel();
            case 15:
                return new ActionsUtils();
            case 16:
                return new SystemCertificateStorageChangedNotifier();
            case 17:
                return new CertificateFlags();
            case 18:
                return new PolicyFileConverter();
            case 19:
                return new ConnectivityListenerRegistry();
            case 20:
                return new ReportSink();
            case 21:
                return new ServerNameParser();
            case 22:
                return new EmptyHolder();
            case 23:
                return new PermissionRequestQueue();
            case 24:
                return new Base64Codec();
            case 25:
                return new NetworkInterfaceIpAddressProvider();
            case 26:
                return new SystemDateProvider();
            case 27:
                return new scheduling.SchedulingComponent();
            case 28:
                return new TaskScheduler();
            // Covers every kind above 27 and every negative kind, for example 29 or -1.
            default:
                return new DefaultComponent();
        }
    }
}
