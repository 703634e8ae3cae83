/*
 * Runs one antivirus bases update and turns the update engine's callbacks into application events,
 * reports and progress. The constructor picks the update source from the administration settings.
 * start() waits for the application, checks a custom URL and schedules the update on the
 * UpdateManager with this object as its listener. The engine then calls onUpdateEvent for each
 * stage, and stage 4 leads to onUpdateFinished, which records the outcome, schedules a retry on
 * failure and closes any Security Center connection. Each engine callback is also passed on to the
 * optional listener, and stop() only sets the cancelled flag, which later callbacks read.
 */
package app.update;

import android.webkit.URLUtil;

import notification2.AntivirusNotifier;
import app.antivirus.EventBus;
import app.antivirus2.UiUtils;
import app.scanner.BasesInfo;
import com.evvania.kmsshared.reports.Reports;
import app.core.ActivationPair;
import app.core3.ApplicationComponent;
import app.core3.ApplicationProvider;
import app.delegate.DelegateHolder;
import app.logging.Logger2;
import app.provider2.LicenseInfoRefresher;
import app.sdk.FilePopularityConfig;
import app.strings.StringUtils2;
import app.updater2.SourceState;
import app.updater2.UpdateManager;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.internal.ExtendedUpdateEventListenerV2;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.AntivirusUpdateError;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.BasesUpdateRetryEvent;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;
import com.evvania.kmsshared.settings.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.GregorianCalendar;

public final class BasesUpdater implements ExtendedUpdateEventListenerV2, UpdateTask {
    /**
     * Matched case-insensitively against the trimmed custom updater URL in start(); a match means
     * no explicit URL is handed to the scheduler.
     */
    public static final String[] SERVER_NAMES = {"KLServers", "KL Servers"};
    /**
     * Set once by stop(); volatile so the write is seen by whichever thread delivers
     * onUpdateEvent.
     */
    public volatile boolean cancelled;
    public final KMSApplication application;
    public final EventScheduler alarmScheduler;
    public final EventBus eventDispatcher;
    public final LicenseInfoRefresher initializer;
    /**
     * When non-null, gets a copy of every engine callback this class overrides; onUpdateFinished
     * is not passed on.
     */
    public ExtendedUpdateEventListenerV2 listener;
    public final AntivirusNotifier notifier;
    /**
     * Its manager is cast to UpdateManager to schedule the update and to read the selected server,
     * and its path is passed to schedule().
     */
    public final ActivationPair sourceResolver;
    /**
     * Non-null only for the SecurityCenter source type; closed at the end of every finished
     * update.
     */
    public final SecurityCenterSource securityCenter;
    public final Settings settings;
    public final AntivirusUpdateReason updateReason;

    /**
     * Collaborators come from the static application component, and the source type is read once
     * here, so a later settings change affects only new instances.
     */
    public BasesUpdater(AntivirusUpdateReason antivirusUpdateReason) {
        ApplicationComponent daggerApplicationComponent = KisMainIntents.appComponent;
        this.settings = (Settings) daggerApplicationComponent.settings.get();
        this.application = ApplicationProvider.getKmsApplication(daggerApplicationComponent.context);
        this.alarmScheduler = (EventScheduler) daggerApplicationComponent.scheduler.get();
        this.notifier = (AntivirusNotifier) daggerApplicationComponent.antivirusNotifier.get();
        this.initializer = (LicenseInfoRefresher) daggerApplicationComponent.licenseInfoRefresher.get();
        this.eventDispatcher = (EventBus) daggerApplicationComponent.eventBus.get();
        this.updateReason = antivirusUpdateReason;
        // With a Security Center source the resolver wraps that source; otherwise it wraps null.
        if (this.settings.getAdministrationSettings().getUpdateSourceType()
                == AdministrationSectionSettings.UpdateSourceType.SecurityCenter) {
            SecurityCenterSource securityCenterSource = new SecurityCenterSource();
            this.securityCenter = securityCenterSource;
            this.sourceResolver = new ActivationPair(securityCenterSource);
        } else {
            this.securityCenter = null;
            this.sourceResolver = new ActivationPair((SecurityCenterSource) null);
        }
        // License info is refreshed before any update can be started.
        this.initializer.refreshLicenseInfo();
    }

    /**
     * Success is judged on the low byte only, so a code of 0x100 counts as success, while "already
     * latest" needs the whole code to equal 1. Both of these branches store the current time as
     * the last update time; every other code is a failure. The finished event is posted on every
     * path.
     */
    public final void onUpdateFinished(int resultCode, String serverAddress) {
        Settings settings2 = this.settings;
        AntivirusNotifier antivirusNotifier = this.notifier;
        AntivirusUpdateError antivirusUpdateError = null;
        int lowByte = resultCode & 0xff;
        if (lowByte == 0) {
            settings2.getUpdateSettings().edit().setLastUpdateTime(System.currentTimeMillis()).commit();
            BasesInfo basesInfo = AntivirusImpl.getInstance().getBasesInfo();
            // Builds the bases release time from the bases info fields; GregorianCalendar treats
            // the month as zero-based, so the value is used exactly as stored.
            long timeInMillis = new GregorianCalendar(basesInfo.year, basesInfo.month, basesInfo.day, basesInfo.hour, basesInfo.minute).getTimeInMillis();
            KMSApplication kMSApplication = this.application;
            // Report 9 carries the server address and the bases time, formatted in the short
            // date-time style of the application locale.
            Reports.add(9, new Serializable[]{serverAddress, UiUtils.formatDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, UiUtils.getLocale(kMSApplication)), timeInMillis, kMSApplication)});
            ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdated.newEvent());
        } else if (resultCode == 1) {
            settings2.getUpdateSettings().edit().setLastUpdateTime(System.currentTimeMillis()).commit();
            Reports.add(129, serverAddress);
            ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesAlreadyLatest.newEvent());
        } else {
            antivirusNotifier.getClass();
            // Only codes 2, 4 and 5 map to an error; any other failure code leaves the error null,
            // and that null is still posted and passed to the retry scheduler.
            if (resultCode == 2) {
                antivirusUpdateError = AntivirusUpdateError.UpdateFailed;
            } else if (resultCode == 4) {
                antivirusUpdateError = AntivirusUpdateError.IncorrectDate;
            } else if (resultCode == 5) {
                antivirusUpdateError = AntivirusUpdateError.NoInternet;
            }
            // The report gets the low byte, not the full code: a code of 0x102 is reported as 2
            // but maps to no error.
            Reports.add(10, new Serializable[]{serverAddress, lowByte});
            ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateFailed.newEvent(antivirusUpdateError));
            // Decides from settings, error and reason whether to schedule a retry alarm.
            BasesUpdateRetryEvent.trySchedule(settings2, this.alarmScheduler, antivirusUpdateError, this.updateReason);
        }
        ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateFinished.newEvent());
        // Closing drops the connection, so the next resolveSource opens a new one. A close failure
        // is only logged, because every event has already been posted.
        try {
            Closeable securityCenterSource = this.securityCenter;
            if (securityCenterSource != null) {
                securityCenterSource.close();
            }
        } catch (IOException e) {
            Logger2.logError("g", e);
        }
    }

    /**
     * Passed on unchanged when a listener is set; the callbacks below follow the same pattern.
     */
    @Override
    public final void onComponentIsNotUpdated(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onComponentIsNotUpdated(str);
        }
    }

    @Override
    public final void onComponentRejectedByProduct(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onComponentRejectedByProduct(str);
        }
    }

    @Override
    public final void onConnectionToHost(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onConnectionToHost(str);
        }
    }

    @Override
    public final void onFileDownloaded(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onFileDownloaded(str);
        }
    }

    @Override
    public final void onFileRolledBack(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onFileRolledBack(str);
        }
    }

    @Override
    public final void onFileUpdated(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onFileUpdated(str);
        }
    }

    @Override
    public final void onGeneratingFileListToDownload() {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onGeneratingFileListToDownload();
        }
    }

    @Override
    public final void onInvalidSignatire(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onInvalidSignatire(str);
        }
    }

    @Override
    public final void onProgress(int i, int i2, int i3) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onProgress(i, i2, i3);
        }
    }

    @Override
    public final void onPublishResult(int i) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onPublishResult(i);
        }
    }

    @Override
    public final void onSourceSelected(String str) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onSourceSelected(str);
        }
    }

    @Override
    public final void onStartInstallFilesForUpdate() {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onStartInstallFilesForUpdate();
        }
    }

    @Override
    public final void onTaskStarted() {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onTaskStarted();
        }
    }

    /**
     * Returns true only when cancelled and the stage is anything other than 2 or 4, including -1.
     * Every other call returns false.
     */
    @Override
    public final boolean onUpdateEvent(int stage, int code) {
        ExtendedUpdateEventListenerV2 extendedUpdateEventListenerV2 = this.listener;
        if (extendedUpdateEventListenerV2 != null) {
            extendedUpdateEventListenerV2.onUpdateEvent(stage, code);
        }
        if (stage != -1) {
            boolean finished = true;
            // After cancellation only stages 2 and 4 are still processed, so the finish logic of
            // stage 4 still runs.
            if (!(stage == 2 || stage == 4 || !this.cancelled)) {
                return true;
            }
            // Stage to progress: 0 gives 0 and posts the started event, 1 gives 25 and posts the
            // selected server, 2 gives 50, 3 gives 75 and posts the applied event with code, 4
            // gives 100, and any other stage gives 0.
            int progress = 50;
            if (stage != 0) {
                if (stage == 1) {
                    SourceState sourceState = ((UpdateManager) this.sourceResolver.manager).sourceState;
                    ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateServerSelected.newEvent((sourceState.selected == null ? null : sourceState.selected.server).toExternalForm()));
                    progress = 25;
                } else if (stage != 2) {
                    if (stage == 3) {
                        ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesApplied.newEvent(Integer.valueOf(code)));
                        progress = 75;
                    } else if (stage != 4) {
                        progress = 0;
                    } else {
                        progress = 100;
                    }
                }
            } else {
                ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateStarted.newEvent(this.updateReason));
                progress = 0;
            }
            // Once cancelled, progress events stop, but the events tied to each stage above are
            // still posted.
            if (!this.cancelled) {
                ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateProgressChanged.newEvent(Integer.valueOf(progress)));
            }
            if (stage != 4) {
                finished = false;
            }
            // Stage 4 ends the update; code is the result code handed to onUpdateFinished, even
            // after cancellation.
            if (finished) {
                String serverAddress;
                // A Security Center update reports the configured center address; otherwise it
                // reports the URL of the server the manager selected, or null if none was
                // selected.
                if (this.securityCenter != null) {
                    serverAddress = this.settings.getAdministrationSettings().getSecurityCenterAddress();
                } else {
                    SourceState sourceState = ((UpdateManager) this.sourceResolver.manager).sourceState;
                    serverAddress = sourceState.selected != null ? sourceState.selected.server.toExternalForm() : null;
                }
                onUpdateFinished(code, serverAddress);
            }
        } else if (this.cancelled) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 once the update is scheduled, and -1 for a custom URL that is not http or https or
     * for a license violation. Blocks until the application has finished initializing.
     */
    @Override // app.update.UpdateTask
    public final int start() {
        this.application.awaitInitialization();
        try {
            String str = null;
            // Only the Custom source type reads a URL; for every other type the scheduler gets
            // null.
            if (this.settings.getAdministrationSettings().getUpdateSourceType() == AdministrationSectionSettings.UpdateSourceType.Custom) {
                String updaterUrl = this.settings.getAdministrationSettings().getUpdaterUrl();
                // A named server list instead of a URL leaves the source unset
                boolean isServerName = false;
                // Whitespace is trimmed only from a non-empty URL before the server-name check.
                if (StringUtils2.isNotEmpty(updaterUrl)) {
                    updaterUrl = updaterUrl.trim();
                    for (String serverName : SERVER_NAMES) {
                        if (serverName.equalsIgnoreCase(updaterUrl)) {
                            isServerName = true;
                            break;
                        }
                    }
                }
                if (!isServerName) {
                    str = updaterUrl;
                }
                if (str != null && !URLUtil.isHttpUrl(str) && !URLUtil.isHttpsUrl(str)) {
                    onUpdateFinished(2, str);
                    return -1;
                }
            }
            ActivationPair activationPair = this.sourceResolver;
            // Locking the pair serializes this schedule call with any other code that locks the
            // same resolver. The update is scheduled as Manual for all components, with the
            // signature type taken from config (default 0), the resolver's path, and this object
            // as listener.
            synchronized (activationPair) {
                ((UpdateManager) activationPair.manager).schedule(str, UpdateType.Manual, FilePopularityConfig.getInstance().settings.getInt("updater_bases_signature_type", 0), DelegateHolder.getInstance().getUpdaterComponentsAll(), UpdateComponents.All, (String) activationPair.path, true, this);
            }
            return 0;
        } catch (SdkLicenseViolationException e) {
            Logger2.logError("g", e);
            return -1;
        }
    }

    /**
     * The running update is not interrupted; it sees the flag through onUpdateEvent's return value
     * and the suppressed progress events.
     */
    @Override // app.update.UpdateTask
    public final void stop() {
        // Posts the finished event on the first call only; callbacks check cancelled
        // afterwards.
        if (!this.cancelled) {
            ((BaseKesEventRepository) this.eventDispatcher).postEvent(AntivirusEventType.BasesUpdateFinished.newEvent());
            this.cancelled = true;
        }
    }
}
