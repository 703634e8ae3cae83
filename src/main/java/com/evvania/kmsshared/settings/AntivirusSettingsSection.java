/*
 * Stores the antivirus section's settings under the section name "AntivirusSettings" and offers
 * them three ways. Typed getters on the outer class read each key with a fixed default. The inner
 * Editor writes the same keys through chained setters. The inner Subject hands out subscription
 * handles for each key. One string literal ties a getter, its setter and its Subject accessor
 * together, so all three must use the same text. Editor.fromBundle imports managed-configuration
 * values from an Android Bundle, maps bundle keys onto the setters in a fixed order, and logs enum
 * values it cannot parse instead of throwing.
 */
package com.evvania.kmsshared.settings;

import app.log.AppLog;
import app.logging.Logger2;
import app.galrevan.GalreVanLocks;
import app.text.AlarmEventUtils;
import codec.Base64Processor;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Reading, writing and subscribing go through inherited AbstractSettingsSection methods. This
 * class supplies only key names, defaults and value types, and it implements
 * AntivirusSectionSettings so callers can depend on that interface.
 */
public final class AntivirusSettingsSection extends AbstractSettingsSection implements AntivirusSectionSettings {

    public AntivirusSettingsSection(SharedPreferences sharedPreferences, Base64Processor base64Processor,
                                    Executor executor, CoroutineDispatcher ioDispatcher) {
        // The "AntivirusSettings" section name passed here is repeated as the first argument of
        // every get and put call below. A change here has to be matched in all of them.
        super(sharedPreferences, base64Processor, executor, "AntivirusSettings", ioDispatcher);
    }

    @Override
    public Editor edit() {
        return new Editor();
    }

    @Override
    public Subject getSubject() {
        return new Subject();
    }

    /**
     * Each accessor builds a new anonymous SubscribableSetting. Its add and remove methods pass
     * the subscriber and one fixed key to addSubscriberForKey and removeSubscriberForKey. Only the
     * subscriber and the key reach those methods, so a subscriber added through one handle can be
     * removed through another handle for the same key.
     */
    public final class Subject implements AntivirusSectionSettings.Subject {
        /**
         * Uses the same "archivesCheckEnabled" key as isArchivesCheckEnabled and
         * setArchivesCheckEnabled, so it tracks the value those two read and write.
         */
        public SubscribableSetting getArchivesCheckEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "archivesCheckEnabled");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "archivesCheckEnabled");
                }
            };
        }

        public SubscribableSetting getCloudCheckEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "cloudCheckEnabled");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "cloudCheckEnabled");
                }
            };
        }

        /**
         * Tracks the key that holds the folder URI set read by getExternalSdFolderUriList and
         * written by setExternalSdFolderUriList.
         */
        public SubscribableSetting getExternalSdFolderUriList() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "externalSdFolderUriList");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "externalSdFolderUriList");
                }
            };
        }

        public SubscribableSetting getInstalledAndNotVerifiedPackages() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "installedAndNotVerifiedPackages");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "installedAndNotVerifiedPackages");
                }
            };
        }

        public SubscribableSetting getLastFullScanDate() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastFullScanDate");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastFullScanDate");
                }
            };
        }

        /**
         * lastScanDate and lastFullScanDate are separate keys, so a subscriber to one is not
         * registered for the other.
         */
        public SubscribableSetting getLastScanDate() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastScanDate");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastScanDate");
                }
            };
        }

        public SubscribableSetting getLastScanFilesCount() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastScanFilesCount");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastScanFilesCount");
                }
            };
        }

        public SubscribableSetting getLastScanInfo() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastScanInfo");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastScanInfo");
                }
            };
        }

        public SubscribableSetting getLastScanThreatsCount() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "lastScanThreatsCount");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "lastScanThreatsCount");
                }
            };
        }

        @Override
        public SubscribableSetting getMonitorCleanMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "monitorCleanMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "monitorCleanMode");
                }
            };
        }

        /**
         * monitorMode and previousMonitorMode are separate keys with separate subscriptions,
         * although both hold MonitorMode values.
         */
        public SubscribableSetting getMonitorMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "monitorMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "monitorMode");
                }
            };
        }

        public SubscribableSetting getMonitorScanMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "monitorScanMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "monitorScanMode");
                }
            };
        }

        public SubscribableSetting getNotScannedAppsCount() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "notScannedAppsCount");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "notScannedAppsCount");
                }
            };
        }

        @Override
        public SubscribableSetting getOnDemandCleanMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "onDemandCleanMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "onDemandCleanMode");
                }
            };
        }

        public SubscribableSetting getOnDemandScanMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "onDemandScanMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "onDemandScanMode");
                }
            };
        }

        public SubscribableSetting getPreviousMonitorMode() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "previousMonitorMode");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "previousMonitorMode");
                }
            };
        }

        public SubscribableSetting getScheduledScanDay() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "scheduledScanDay");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "scheduledScanDay");
                }
            };
        }

        public SubscribableSetting getScheduledScanPeriod() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "scheduledScanPeriod");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "scheduledScanPeriod");
                }
            };
        }

        public SubscribableSetting getScheduledScanTime() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "scheduledScanTime");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "scheduledScanTime");
                }
            };
        }

        /**
         * Tracks the key whose stored set getSkippedThreatList reads, with null turned into an
         * empty set.
         */
        public SubscribableSetting getSkippedThreatList() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "skippedThreatList");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "skippedThreatList");
                }
            };
        }

        @Override
        public SubscribableSetting getAll() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    // Passes an empty key instead of one of the setting names the other accessors
                    // use. What that key matches is decided by addSubscriberForKey.
                    addSubscriberForKey(subscriber, "");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    // Uses the same empty key as addSubscriber, so the pair targets the same
                    // registration.
                    removeSubscriberForKey(subscriber, "");
                }
            };
        }

        /**
         * The key here is "riskwareDetectionEnabled", without a monitor prefix. It matches
         * isMonitorRiskwareDetectionEnabled and setMonitorRiskwareDetectionEnabled. Renaming it in
         * one place would separate stored values from their subscriptions.
         */
        public SubscribableSetting getMonitorRiskwareDetectionEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "riskwareDetectionEnabled");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "riskwareDetectionEnabled");
                }
            };
        }

        /**
         * The on-demand variant keeps its prefix, so the two riskware flags are stored under
         * different keys and can hold different values.
         */
        public SubscribableSetting getOnDemandRiskwareDetectionEnabled() {
            return new SubscribableSetting() {
                @Override
                public void addSubscriber(SettingsSubscriber subscriber) {
                    addSubscriberForKey(subscriber, "onDemandRiskwareDetectionEnabled");
                }

                @Override
                public void removeSubscriber(SettingsSubscriber subscriber) {
                    removeSubscriberForKey(subscriber, "onDemandRiskwareDetectionEnabled");
                }
            };
        }
    }

    @Override
    public Set<String> getExternalSdFolderUriList() {
        // Passes null as the default and then replaces a null result with Collections.emptySet(),
        // so callers never receive null. That empty default rejects changes, so callers that want
        // to add to the result should copy it first.
        Set<String> externalSdFolderUriList = getObject("AntivirusSettings", "externalSdFolderUriList", null);
        return externalSdFolderUriList == null ? Collections.emptySet() : externalSdFolderUriList;
    }

    @Override
    public List<String> getInstalledAndNotVerifiedPackages() {
        // Replaces a null result the same way, with the immutable Collections.emptyList().
        List<String> packages = getObject("AntivirusSettings", "installedAndNotVerifiedPackages", null);
        return packages == null ? Collections.emptyList() : packages;
    }

    @Override
    public long getLastFullScanDate() {
        // Uses the same key as setLastFullScanDate and the Subject accessor, with 0 passed as the
        // default to getLong.
        return getLong("AntivirusSettings", "lastFullScanDate", 0);
    }

    @Override
    public long getLastScanDate() {
        return getLong("AntivirusSettings", "lastScanDate", 0);
    }

    @Override
    public int getLastScanFilesCount() {
        return getInt("AntivirusSettings", "lastScanFilesCount", 0);
    }

    @Override
    public AntivirusScanStartParams getLastScanInfo() {
        // Unlike the collection getters, this passes null as the default and does not replace it,
        // so callers must handle a null result.
        return getObject("AntivirusSettings", "lastScanInfo", null);
    }

    @Override
    public int getLastScanThreatsCount() {
        return getInt("AntivirusSettings", "lastScanThreatsCount", 0);
    }

    @Override
    public AntivirusModes.MonitorCleanMode getMonitorCleanMode() {
        // Enum settings pass their enum class and a default constant, here Quarantine.
        // getEnumValue reads back whatever putEnumValue wrote under the same key.
        return getEnumValue("AntivirusSettings", "monitorCleanMode", AntivirusModes.MonitorCleanMode.class, AntivirusModes.MonitorCleanMode.Quarantine);
    }

    @Override
    public MonitorMode getMonitorMode() {
        // Recommended is the default for both monitorMode and previousMonitorMode, so the two read
        // the same until either one is set.
        return getEnumValue("AntivirusSettings", "monitorMode", MonitorMode.class, MonitorMode.Recommended);
    }

    @Override
    public AntivirusModes.MonitorScanMode getMonitorScanMode() {
        // The monitor scan mode uses AntivirusModes.MonitorScanMode, while the on-demand scan mode
        // uses AntivirusModes.ScanMode. A constant of one type cannot be stored through the
        // other's setter.
        return getEnumValue("AntivirusSettings", "monitorScanMode", AntivirusModes.MonitorScanMode.class, AntivirusModes.MonitorScanMode.AllFiles);
    }

    @Override
    public int getNotScannedAppsCount() {
        return getInt("AntivirusSettings", "notScannedAppsCount", 0);
    }

    @Override
    public AntivirusModes.CleanMode getOnDemandCleanMode() {
        return getEnumValue("AntivirusSettings", "onDemandCleanMode", AntivirusModes.CleanMode.class, AntivirusModes.CleanMode.Quarantine);
    }

    @Override
    public AntivirusModes.ScanMode getOnDemandScanMode() {
        return getEnumValue("AntivirusSettings", "onDemandScanMode", AntivirusModes.ScanMode.class, AntivirusModes.ScanMode.AllFiles);
    }

    @Override
    public MonitorMode getPreviousMonitorMode() {
        return getEnumValue("AntivirusSettings", "previousMonitorMode", MonitorMode.class, MonitorMode.Recommended);
    }

    @Override
    public int getScheduledScanDay() {
        // Stored as an int with 0 as the default. fromBundle sets it only through
        // AntivirusSettings.convertScheduledScanDayFromEnum.
        return getInt("AntivirusSettings", "scheduledScanDay", 0);
    }

    @Override
    public SchedulePeriod getScheduledScanPeriod() {
        // AfterUpdate is the default period passed to getEnumValue.
        return getEnumValue("AntivirusSettings", "scheduledScanPeriod", SchedulePeriod.class, SchedulePeriod.AfterUpdate);
    }

    @Override
    public long getScheduledScanTime() {
        return getLong("AntivirusSettings", "scheduledScanTime", 0);
    }

    @Override
    public Set<? extends ThreatInfoHolder> getSkippedThreatList() {
        // Replaces null with an empty set the same way. The wildcard element type is taken as
        // read, with no check on the elements.
        Set<? extends ThreatInfoHolder> threatsList = getObject("AntivirusSettings", "skippedThreatList", null);
        return threatsList == null ? Collections.emptySet() : threatsList;
    }

    @Override
    public boolean isArchivesCheckEnabled() {
        // All four boolean flags pass true as their default, for archives, cloud, monitor riskware
        // and on-demand riskware.
        return getBoolean("AntivirusSettings", "archivesCheckEnabled", true);
    }

    @Override
    public boolean isCloudCheckEnabled() {
        return getBoolean("AntivirusSettings", "cloudCheckEnabled", true);
    }

    @Override
    public boolean isMonitorRiskwareDetectionEnabled() {
        return getBoolean("AntivirusSettings", "riskwareDetectionEnabled", true);
    }

    @Override
    public boolean isOnDemandRiskwareDetectionEnabled() {
        return getBoolean("AntivirusSettings", "onDemandRiskwareDetectionEnabled", true);
    }

    /**
     * Each setter writes under the same section and key as the matching getter and returns this,
     * so calls can be chained, for example edit().setLastScanDate(t).setLastScanFilesCount(n).
     */
    public final class Editor extends AbstractSettingsSection.Editor implements AntivirusSectionSettings.Editor {
        public Editor() {
            super();
        }

        public Editor setArchivesCheckEnabled(boolean archivesCheckEnabled) {
            putBoolean("AntivirusSettings", "archivesCheckEnabled", archivesCheckEnabled);
            return this;
        }

        public Editor setCloudCheckEnabled(boolean cloudCheckEnabled) {
            putBoolean("AntivirusSettings", "cloudCheckEnabled", cloudCheckEnabled);
            return this;
        }

        @Override
        public Editor setExternalSdFolderUriList(Set<String> externalSdFolderUriList) {
            // Stored through putObject and read back by getExternalSdFolderUriList, which turns a
            // null read into an empty set.
            putObject("AntivirusSettings", "externalSdFolderUriList", externalSdFolderUriList);
            return this;
        }

        @Override
        public Editor setInstalledAndNotVerifiedPackages(List<String> packages) {
            putObject("AntivirusSettings", "installedAndNotVerifiedPackages", packages);
            return this;
        }

        @Override
        public Editor setLastFullScanDate(long lastFullScanDate) {
            putLong("AntivirusSettings", "lastFullScanDate", lastFullScanDate);
            return this;
        }

        @Override
        public Editor setLastScanDate(long lastScanDate) {
            putLong("AntivirusSettings", "lastScanDate", lastScanDate);
            return this;
        }

        @Override
        public Editor setLastScanFilesCount(int lastScanFilesCount) {
            putInt("AntivirusSettings", "lastScanFilesCount", lastScanFilesCount);
            return this;
        }

        @Override
        public Editor setLastScanInfo(AntivirusScanStartParams lastScanInfo) {
            // Stored as an object. getLastScanInfo returns null, not a placeholder, when nothing
            // is read back.
            putObject("AntivirusSettings", "lastScanInfo", lastScanInfo);
            return this;
        }

        @Override
        public Editor setLastScanThreatsCount(int lastScanThreatsCount) {
            putInt("AntivirusSettings", "lastScanThreatsCount", lastScanThreatsCount);
            return this;
        }

        public Editor setMonitorCleanMode(AntivirusModes.MonitorCleanMode monitorCleanMode) {
            // Enum setters go through putEnumValue so that getEnumValue, given the same class, can
            // restore the constant.
            putEnumValue("AntivirusSettings", "monitorCleanMode", monitorCleanMode);
            return this;
        }

        public Editor setMonitorMode(MonitorMode monitorMode) {
            putEnumValue("AntivirusSettings", "monitorMode", monitorMode);
            return this;
        }

        public Editor setMonitorRiskwareDetectionEnabled(boolean riskwareDetection) {
            // Writes the unprefixed "riskwareDetectionEnabled" key, which
            // isMonitorRiskwareDetectionEnabled and the Subject accessor also use.
            putBoolean("AntivirusSettings", "riskwareDetectionEnabled", riskwareDetection);
            return this;
        }

        public Editor setMonitorScanMode(AntivirusModes.MonitorScanMode onInstallScanMode) {
            putEnumValue("AntivirusSettings", "monitorScanMode", onInstallScanMode);
            return this;
        }

        @Override
        public Editor setNotScannedAppsCount(int notScannedAppsCount) {
            putInt("AntivirusSettings", "notScannedAppsCount", notScannedAppsCount);
            return this;
        }

        public Editor setOnDemandCleanMode(AntivirusModes.CleanMode onDemandCleanMode) {
            putEnumValue("AntivirusSettings", "onDemandCleanMode", onDemandCleanMode);
            return this;
        }

        public Editor setOnDemandRiskwareDetectionEnabled(boolean riskwareDetection) {
            // Writes the prefixed on-demand key, separate from the monitor flag above.
            putBoolean("AntivirusSettings", "onDemandRiskwareDetectionEnabled", riskwareDetection);
            return this;
        }

        public Editor setOnDemandScanMode(AntivirusModes.ScanMode onDemandScanMode) {
            putEnumValue("AntivirusSettings", "onDemandScanMode", onDemandScanMode);
            return this;
        }

        public Editor setPreviousMonitorMode(MonitorMode previousMonitorMode) {
            putEnumValue("AntivirusSettings", "previousMonitorMode", previousMonitorMode);
            return this;
        }

        public Editor setScheduledScanDay(int scheduleDay) {
            putInt("AntivirusSettings", "scheduledScanDay", scheduleDay);
            return this;
        }

        public Editor setScheduledScanPeriod(SchedulePeriod scheduleType) {
            // fromBundle calls this for a parsed ScanScheduleType before the schedule day and time
            // helpers are called.
            putEnumValue("AntivirusSettings", "scheduledScanPeriod", scheduleType);
            return this;
        }

        public Editor setScheduledScanTime(long scheduleTime) {
            putLong("AntivirusSettings", "scheduledScanTime", scheduleTime);
            return this;
        }

        @Override
        public Editor setSkippedThreatList(Set<? extends ThreatInfoHolder> threatsList) {
            putObject("AntivirusSettings", "skippedThreatList", threatsList);
            return this;
        }

        /**
         * Copies managed-configuration values into this editor. A key is applied only when it is
         * present in the bundle and GalreVanLocks.isKeyLocked reports it as locked. An absent
         * or unlocked key leaves the current value as it is. Each key is handled on its own, so a
         * bad value for one key is logged and the keys after it are still applied. Returns this
         * editor so calls can be chained.
         */
        public Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks locks) {
            // The containsKey test comes first, so isKeyLocked is asked only about keys the bundle
            // actually carries. Both tests must pass before anything is applied.
            if (bundle.containsKey("ProtectionMode") && GalreVanLocks.isKeyLocked(bundle, "ProtectionMode")) {
                String key = "ProtectionMode";
                // A missing or non-string value comes back as "". No enum constant has that name,
                // so Enum.valueOf throws and the catch logs the value instead of changing the
                // mode.
                String string = bundle.getString(key, "");
                // endpointTag must be a BooleanPolicyApplier when this key is present and locked.
                // A failed cast throws ClassCastException, which this catch does not handle.
                try {
                    // Enum.valueOf matches constant names exactly, case included. "Recommended"
                    // resolves to MonitorMode.Recommended, while "recommended" throws and is
                    // logged.
                    MonitorMode monitorMode = Enum.valueOf(MonitorMode.class, string);
                    ((BooleanPolicyApplier) endpointTag).applyMonitorMode(this, monitorMode);
                } catch (IllegalArgumentException e) {
                    // The raw bundle string goes into the message, so the log shows exactly which
                    // value failed to parse.
                    String message = protectionModeErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    // The message is sent to every sink in Logger2's loggers set with a null third
                    // argument, so the caught exception itself is not passed on.
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            // Runs after ProtectionMode. If applyMonitorMode wrote the monitor scan mode through
            // this editor, an explicit locked value here overwrites it.
            if (bundle.containsKey("ProtectScanOnlyExecutableFiles") && GalreVanLocks.isKeyLocked(bundle, "ProtectScanOnlyExecutableFiles")) {
                String key = "ProtectScanOnlyExecutableFiles";
                String string = bundle.getString(key, "");
                try {
                    // Maps onto MonitorScanMode. A valid name such as "AllFiles" is stored, and
                    // any other string is logged and skipped.
                    setMonitorScanMode(Enum.valueOf(AntivirusModes.MonitorScanMode.class, string));
                } catch (IllegalArgumentException e) {
                    String message = protectScanOnlyExecutableFilesErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            if (bundle.containsKey("ProtectionActionOnThreatFound") && GalreVanLocks.isKeyLocked(bundle, "ProtectionActionOnThreatFound")) {
                String key = "ProtectionActionOnThreatFound";
                String string = bundle.getString(key, "");
                try {
                    // The same rule holds for the threat action. "Quarantine" parses to
                    // MonitorCleanMode.Quarantine, while an unknown name is logged and
                    // setMonitorCleanMode is not called.
                    setMonitorCleanMode(Enum.valueOf(AntivirusModes.MonitorCleanMode.class, string));
                } catch (IllegalArgumentException e) {
                    String message = protectionActionOnThreatFoundErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            // The cloud check is handled by AntivirusSettings, not inline. It gets endpointTag and
            // locks and runs between the protection keys and the on-demand scan keys.
            AntivirusSettings.getCloudCheckEnabledFromBundle(this, bundle, endpointTag, locks);
            if (bundle.containsKey("ProtectionAdwareRiskware") && GalreVanLocks.isKeyLocked(bundle, "ProtectionAdwareRiskware")) {
                // Android's Bundle.getBoolean returns false for a value that is not a boolean. A
                // wrongly typed locked entry therefore turns riskware detection off instead of
                // being logged.
                setMonitorRiskwareDetectionEnabled(bundle.getBoolean("ProtectionAdwareRiskware"));
            }

            // On-demand keys have no "Protect" prefix and map to ScanMode and CleanMode instead of
            // the monitor enums.
            if (bundle.containsKey("ScanOnlyExecutableFiles") && GalreVanLocks.isKeyLocked(bundle, "ScanOnlyExecutableFiles")) {
                String key = "ScanOnlyExecutableFiles";
                String string = bundle.getString(key, "");
                try {
                    setOnDemandScanMode(Enum.valueOf(AntivirusModes.ScanMode.class, string));
                } catch (IllegalArgumentException e) {
                    String message = scanOnlyExecutableFilesErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            if (bundle.containsKey("ScanActionOnThreatFound") && GalreVanLocks.isKeyLocked(bundle, "ScanActionOnThreatFound")) {
                String key = "ScanActionOnThreatFound";
                String string = bundle.getString(key, "");
                try {
                    setOnDemandCleanMode(Enum.valueOf(AntivirusModes.CleanMode.class, string));
                } catch (IllegalArgumentException e) {
                    String message = scanActionOnThreatFoundErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            if (bundle.containsKey("ScanAdwareRiskware") && GalreVanLocks.isKeyLocked(bundle, "ScanAdwareRiskware")) {
                // A non-boolean value here also reads as false, as with ProtectionAdwareRiskware.
                setOnDemandRiskwareDetectionEnabled(bundle.getBoolean("ScanAdwareRiskware"));
            }

            if (bundle.containsKey("ScanScheduleType") && GalreVanLocks.isKeyLocked(bundle, "ScanScheduleType")) {
                String key = "ScanScheduleType";
                String string = bundle.getString(key, "");
                try {
                    // The period is set before the day and time helpers below are called on the
                    // same editor.
                    setScheduledScanPeriod(Enum.valueOf(SchedulePeriod.class, string));
                } catch (IllegalArgumentException e) {
                    String message = scanScheduleTypeErrorMessage(string);
                    String tag = Logger2.makeTag("SettingsImporterFromBundle");
                    Iterator iterator = ((Set) Logger2.getInstance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).log(tag, message, null);
                    }
                }
            }

            // Schedule day and then schedule time are converted by AntivirusSettings helpers, in
            // that order. They receive locks, while the inline checks here call the static
            // GalreVanLocks.isKeyLocked instead.
            AntivirusSettings.convertScheduledScanDayFromEnum(this, bundle, endpointTag, locks);
            AntivirusSettings.convertScheduledScanTimeFromString(this, bundle, endpointTag, locks);
            if (bundle.containsKey("ScanArchives") && GalreVanLocks.isKeyLocked(bundle, "ScanArchives")) {
                // ScanArchives is applied last. A non-boolean value reads as false, as with the
                // riskware flags.
                setArchivesCheckEnabled(bundle.getBoolean("ScanArchives"));
            }
            // Returns this even when every key was skipped or failed, so the return value does not
            // show whether anything was applied.
            return this;
        }

        public AntivirusSettingsSection getCurrentSettings() {
            // Returns the enclosing section that created this editor through edit(), not a copy.
            return AntivirusSettingsSection.this;
        }

        private static String protectionModeErrorMessage(String string) {
            // Each message helper puts a fixed text naming its bundle key before the raw value.
            // Renaming a bundle key in fromBundle means changing the text in its helper too.
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ProtectionMode; value was ", string);
        }

        private static String protectScanOnlyExecutableFilesErrorMessage(String string) {
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ProtectScanOnlyExecutableFiles; value was ", string);
        }

        private static String protectionActionOnThreatFoundErrorMessage(String string) {
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ProtectionActionOnThreatFound; value was ", string);
        }

        private static String scanOnlyExecutableFilesErrorMessage(String string) {
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ScanOnlyExecutableFiles; value was ", string);
        }

        private static String scanActionOnThreatFoundErrorMessage(String string) {
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ScanActionOnThreatFound; value was ", string);
        }

        private static String scanScheduleTypeErrorMessage(String string) {
            return AlarmEventUtils.joinStrings("Failed to read value for a setting with the key: ScanScheduleType; value was ", string);
        }
    }
}
