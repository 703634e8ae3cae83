/*
 * Anti-theft command that finds the device's location once and reports the result. Its
 * dependencies come from the application component. The command registers itself on the location
 * event bus as soon as it is built. locate() pauses the ShareLocation restriction, may call
 * setLocationEnabled2(false) when device admin is active, and starts the shared finder unless it
 * is already locating. The finder's answer arrives in onEvent. A fix is dispatched as a
 * DeviceLocationResult, the command is finished and the static inProgress flag is cleared. A
 * failure reason is mapped to a numeric code and reported, and Google accuracy settings are then
 * checked. Either way, the command unregisters and restarts the ShareLocation restriction. The
 * inProgress flag is static, so every instance shares one running state.
 */
package location;

import app.antitheft.AntiTheftCommand;

import app.core3.ApplicationComponent;

import app.devicepolicy.DevicePolicyWrapper;

import app.log.AppLog;
import app.log.LogSink;

import app.logging.Logger2;

import dagger.internal.Preconditions;

import android.content.Context;

import com.dorrarex.kts.antitheft.AntiThiefCommandListener;
import com.dorrarex.kts.antitheft.AntiThiefService;
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl;
import com.dorrarex.kts.antitheft.GoogleAccuracyLocationStateNotifier;
import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.dorrarex.location.LocateFailReason;
import com.dorrarex.location.LocateFailedEvent;
import com.dorrarex.location.LocationCallback;
import com.dorrarex.location.LocationEventEmitter;
import com.dorrarex.location.LocationFinderImpl;
import com.dorrarex.location.LocationFix;
import com.dorrarex.location.LocationFound;
import com.dorrarex.location.LocationState;
import com.dorrarex.view.StringResourceIds;
import com.evvania.KisMainIntents;
import com.evvania.device.DeviceRestrictionController;
import com.evvania.device.RestrictionController;
import com.evvania.device.RestrictionFeature;
import com.evvania.events.EventHandler;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.Tracker;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ksn.discovery.ContentInfoBuilder;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

public final class GetDeviceLocationCommand extends AntiTheftCommand implements EventHandler {

    /**
     * Cleared in onEvent after a fix has been dispatched.
     */
    public static final AtomicBoolean inProgress;

    static {
        inProgress = new AtomicBoolean();
    }

    public final Context context;
    /**
     * When true, start() goes through the base class; when false, it locates at once.
     */
    public final boolean activeMode;
    /**
     * Built with this command as owner, and onEvent reads that owner back to dispatch and finish.
     */
    public final ContentInfoBuilder statusReporter;
    public final AntiThiefService commandState;
    public final GoogleAccuracyLocationStateNotifier commandCompleter;
    public final LocationCallback locator;
    public final LocationEventEmitter locationEventBus;
    /**
     * DoubleCheck.lazy resolves the provider on the first get() and returns that same object
     * afterwards.
     */
    public final Lazy restrictionsManagerProvider;
    public final Lazy settingsHolderProvider;

    public GetDeviceLocationCommand(final Context context, final AntiThiefCommandListener listener, final boolean activeMode) {
        super(AntiThiefCommandType.GetDeviceLocation, listener);
        this.statusReporter = new ContentInfoBuilder(this, 12);
        final ApplicationComponent appComponent = KisMainIntents.appComponent;
        // alarmScheduler, scanReporter and eventBus are not declared in this class; they are
        // inherited from AntiTheftCommand.
        this.alarmScheduler = (SettingsProvider) appComponent.settingsProviderProvider.get();
        final Context appContext = appComponent.contextModule.context;
        // Dagger's precondition throws if the component's context is null, so construction fails
        // rather than storing null.
        Preconditions.checkNotNullFromComponent(appContext);
        this.scanReporter = appContext;
        this.eventBus = (Tracker) appComponent.alarmEventBusProvider.get();
        this.commandState = (AntiThiefService) appComponent.kisAtCommandStateRepoProvider.get();
        this.commandCompleter = (GoogleAccuracyLocationStateNotifier) appComponent.kisAtCommandBlockerProvider.get();
        this.locator = (LocationCallback) appComponent.singleLocationFinderProvider.get();
        this.locationEventBus = (LocationEventEmitter) appComponent.locationEventBusProvider.get();
        this.restrictionsManagerProvider = DoubleCheck.lazy(appComponent.restrictionsManagerProvider);
        this.settingsHolderProvider = DoubleCheck.lazy(appComponent.settingsHolderProvider);
        this.context = context;
        this.activeMode = activeMode;
        // The listener is registered at construction, before start(), so the command can receive
        // events from the finder from that point on.
        this.locationEventBus.addListener((EventHandler) this);
    }

    @Override
    public final void start() {
        if (this.activeMode) {
            super.start();
            return;
        }
        // The passive path marks the command as not started and skips the base start logic.
        this.started = false;
        this.locate();
    }

    @Override
    public final boolean isEnabled() {
        // The cast requires the component's command state repository to be AntiThiefServiceImpl.
        return ((AntiThiefServiceImpl) this.commandState).isCommandEnabled(KisAtCommandType.GetDeviceLocation);
    }

    @Override
    public final AtomicBoolean getInProgress() {
        return GetDeviceLocationCommand.inProgress;
    }

    /**
     * Cancelling does nothing: the finder, the listener and the paused restriction are left as
     * they are.
     */
    @Override
    public final void cancel() {
    }

    @Override
    public final void locate() {
        // ShareLocation is paused for the lookup, and onEvent starts and refreshes it again.
        final RestrictionController controller = ((DeviceRestrictionController) this.restrictionsManagerProvider.get()).getController(RestrictionFeature.ShareLocation);
        if (controller != null) {
            controller.stop();
        }
        final boolean adminActive = DeviceAdminChecker.isAdminActive(((DevicePolicyWrapper) this.settingsHolderProvider.get()).getContext());
        if (adminActive) {
            ((DevicePolicyWrapper) this.settingsHolderProvider.get()).setLocationEnabled2(false);
        }
        final LocationFinderImpl locationFinderImpl = (LocationFinderImpl) this.locator;
        // The finder's locating flag stops a second lookup from starting while one is running.
        if (!locationFinderImpl.getLocating().get()) {
            ((LocationFinderImpl) this.locator).getLocating().set(true);
            locationFinderImpl.locate();
        }
    }

    @Override
    public final String getWarningText() {
        return this.context.getString(StringResourceIds.str_at_mugshot_location_enabled_warning);
    }

    @Override
    public final void onEvent(final Object event) {
        // The cast requires the bus to deliver only LocationState objects; any other type throws
        // here, before the listener is removed.
        final LocationState locationState = (LocationState) event;
        if (locationState instanceof LocationFound) {
            final LocationFix locationFix = ((LocationFound) locationState).fix;
            final ContentInfoBuilder statusReporter = this.statusReporter;
            // The owner is this same command, because statusReporter was created with this.
            final GetDeviceLocationCommand getDeviceLocationCommand = (GetDeviceLocationCommand) statusReporter.owner;
            try {
                getDeviceLocationCommand.dispatcher.handleCommand(new DeviceLocationResult((String) getDeviceLocationCommand.permissionHelper.third, locationFix));
            } catch (Exception ex) {
                Logger2.logError("b", ex);
            }
            getDeviceLocationCommand.finish();
            GetDeviceLocationCommand.inProgress.set(false);
        } else if (locationState instanceof LocateFailedEvent) {
            final LocateFailReason reason = ((LocateFailedEvent) locationState).getReason();
            // NUMBER_ATTEMPTS_EXCEEDED maps to 14, NO_LOCATION_AVAILABLE to 8 and
            // PERMISSION_IS_REQUIRED to 13; any other reason is logged with no failure code.
            switch (reason) {
                case NUMBER_ATTEMPTS_EXCEEDED:
                    this.statusReporter.reportFailure(14);
                    break;
                case NO_LOCATION_AVAILABLE:
                    this.statusReporter.reportFailure(8);
                    break;
                case PERMISSION_IS_REQUIRED:
                    this.statusReporter.reportFailure(13);
                    break;
                default: {
                    final String tag = Logger2.getTag("b");
                    final Iterator<LogSink> iterator3 = Logger2.getLoggerRegistry().loggers.iterator();
                    while (iterator3.hasNext()) {
                        iterator3.next().log(tag, "unknown reason of locate fail", null);
                    }
                    break;
                }
            }
            // This runs for every failure reason, including the unknown ones.
            this.commandCompleter.checkGoogleAccuracyLocationSettings();
        } else {
            // Events that are neither a fix nor a failure are only logged.
            final String tag = Logger2.getTag("b");
            final Iterator<LogSink> iterator4 = Logger2.getLoggerRegistry().loggers.iterator();
            while (iterator4.hasNext()) {
                iterator4.next().log(tag, "Unknown type of location event", null);
            }
        }
        // The command unregisters after any event it handles, so one instance receives at most one
        // location result unless it is registered again.
        this.locationEventBus.removeListener((EventHandler) this);
        // This undoes the stop done in locate().
        final RestrictionController controller = ((DeviceRestrictionController) this.restrictionsManagerProvider.get()).getController(RestrictionFeature.ShareLocation);
        if (controller != null) {
            controller.start();
            controller.refresh();
        }
    }
}
