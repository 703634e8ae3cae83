package com.evvania.kmsshared.settings;

import app.galrevan.GalreVanLocks;
import android.os.Bundle;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.antivirus.scan.AntivirusScanStartParams;
import com.evvania.endpoint.EndpointTag;
import java.util.List;
import java.util.Set;

public interface AntivirusSectionSettings {
    Editor edit();
    Subject getSubject();
    Set<String> getExternalSdFolderUriList();
    List<String> getInstalledAndNotVerifiedPackages();
    long getLastFullScanDate();
    long getLastScanDate();
    int getLastScanFilesCount();
    AntivirusScanStartParams getLastScanInfo();
    int getLastScanThreatsCount();
    AntivirusModes.MonitorCleanMode getMonitorCleanMode();
    MonitorMode getMonitorMode();
    AntivirusModes.MonitorScanMode getMonitorScanMode();
    int getNotScannedAppsCount();
    AntivirusModes.CleanMode getOnDemandCleanMode();
    AntivirusModes.ScanMode getOnDemandScanMode();
    MonitorMode getPreviousMonitorMode();
    int getScheduledScanDay();
    SchedulePeriod getScheduledScanPeriod();
    long getScheduledScanTime();
    Set<? extends ThreatInfoHolder> getSkippedThreatList();
    boolean isArchivesCheckEnabled();
    boolean isCloudCheckEnabled();
    boolean isMonitorRiskwareDetectionEnabled();
    boolean isOnDemandRiskwareDetectionEnabled();

    interface Editor extends SettingsEditor {
        Editor setArchivesCheckEnabled(boolean archivesCheckEnabled);
        Editor setCloudCheckEnabled(boolean cloudCheckEnabled);
        Editor setExternalSdFolderUriList(Set<String> externalSdFolderUriList);
        Editor setInstalledAndNotVerifiedPackages(List<String> packages);
        Editor setLastFullScanDate(long lastFullScanDate);
        Editor setLastScanDate(long lastScanDate);
        Editor setLastScanFilesCount(int lastScanFilesCount);
        Editor setLastScanInfo(AntivirusScanStartParams lastScanInfo);
        Editor setLastScanThreatsCount(int lastScanThreatsCount);
        Editor setMonitorCleanMode(AntivirusModes.MonitorCleanMode monitorCleanMode);
        Editor setMonitorMode(MonitorMode monitorMode);
        Editor setMonitorRiskwareDetectionEnabled(boolean riskwareDetection);
        Editor setMonitorScanMode(AntivirusModes.MonitorScanMode onInstallScanMode);
        Editor setNotScannedAppsCount(int notScannedAppsCount);
        Editor setOnDemandCleanMode(AntivirusModes.CleanMode onDemandCleanMode);
        Editor setOnDemandRiskwareDetectionEnabled(boolean riskwareDetection);
        Editor setOnDemandScanMode(AntivirusModes.ScanMode onDemandScanMode);
        Editor setPreviousMonitorMode(MonitorMode previousMonitorMode);
        Editor setScheduledScanDay(int scheduleDay);
        Editor setScheduledScanPeriod(SchedulePeriod scheduleType);
        Editor setScheduledScanTime(long scheduleTime);
        Editor setSkippedThreatList(Set<? extends ThreatInfoHolder> threatsList);
        Editor fromBundle(Bundle bundle, EndpointTag endpointTag, GalreVanLocks locks);
        AntivirusSectionSettings getCurrentSettings();
    }

    interface Subject extends BaseSettingsSubject {
        SubscribableSetting getArchivesCheckEnabled();
        SubscribableSetting getCloudCheckEnabled();
        SubscribableSetting getExternalSdFolderUriList();
        SubscribableSetting getInstalledAndNotVerifiedPackages();
        SubscribableSetting getLastFullScanDate();
        SubscribableSetting getLastScanDate();
        SubscribableSetting getLastScanFilesCount();
        SubscribableSetting getLastScanInfo();
        SubscribableSetting getLastScanThreatsCount();
        SubscribableSetting getMonitorCleanMode();
        SubscribableSetting getMonitorMode();
        SubscribableSetting getMonitorScanMode();
        SubscribableSetting getNotScannedAppsCount();
        SubscribableSetting getOnDemandCleanMode();
        SubscribableSetting getOnDemandScanMode();
        SubscribableSetting getPreviousMonitorMode();
        SubscribableSetting getScheduledScanDay();
        SubscribableSetting getScheduledScanPeriod();
        SubscribableSetting getScheduledScanTime();
        SubscribableSetting getSkippedThreatList();
        SubscribableSetting getMonitorRiskwareDetectionEnabled();
        SubscribableSetting getOnDemandRiskwareDetectionEnabled();
    }
}
