/*
 * Holds four lookup tables, each turning a constant of one enum into a small fixed case number. A
 * table is indexed by the constant's ordinal, and the value stored there is the constant's
 * position in the listing below, counting from 1. The enums are UserActionInitiatorType,
 * Certificate.Type, ProfileSyncCommandType and AntivirusEventType, and all four tables are filled
 * once, when the class initializes. Because each number is assigned by constant name, reading
 * table[value.ordinal()] gives the same number even if the enum's constants are reordered, and
 * gives 0 for any constant not listed.
 */
package com.evvania.endpoint.androidforwork;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.libadminkit.Certificate;

/**
 * The class is declared abstract and has only static members, so it cannot be instantiated
 * directly and is used only through its arrays.
 */
public abstract class EnumSwitchMappings {
    /**
     * This array is created by its own field initializer, which runs before the static block
     * below. The other three arrays are created inside that block, each just before its entries
     * are written.
     */
    public static final int[] $SwitchMap$com$kms$antivirus$UserActionInitiatorType = new int[UserActionInitiatorType.values().length];
    /**
     * This is a blank final, like the next two. Java requires each to be assigned exactly once
     * during class initialization, and the static block does so before filling that table.
     */
    public static final int[] $SwitchMap$com$kms$libadminkit$Certificate$Type;
    public static final int[] $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType;
    public static final int[] $SwitchMap$com$kms$antivirus$AntivirusEventType;

    static {
        // Each write has its own try block. If a constant is missing from the enum loaded at run
        // time, only its slot stays 0, and the remaining entries and tables are still filled.
        try {
            // Example: if OnDemandScan had ordinal 2, slot 2 would hold 1. The stored number
            // follows the listing order here, not the ordinal.
            $SwitchMap$com$kms$antivirus$UserActionInitiatorType[UserActionInitiatorType.OnDemandScan.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$UserActionInitiatorType[UserActionInitiatorType.RealTimeProtection.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // IssuesScreen is the last of the three initiator types, so this table holds values from 0
        // to 3.
        try {
            $SwitchMap$com$kms$antivirus$UserActionInitiatorType[UserActionInitiatorType.IssuesScreen.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Each table is sized from values().length, so it has exactly one slot per constant even
        // when the enum has more constants than are listed. Unlisted slots read 0.
        $SwitchMap$com$kms$libadminkit$Certificate$Type = new int[Certificate.Type.values().length];
        try {
            // Mail, Common and VPN map to 1, 2 and 3 in that order.
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.Mail.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.Common.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.VPN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // This is the largest table: 49 command types, numbered 1 to 49 in the order listed. If
        // the enum has more than 49 constants, the extra slots stay 0.
        $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType = new int[ProfileSyncCommandType.values().length];
        try {
            // PutSettings takes 1 whatever its ordinal is, so PutSettings.ordinal() used as the
            // index reads back 1.
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.PutSettings.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.PutCertificate.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.InstallRootCertificates.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.UninstallRootCertificates.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.PutTicketData.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RestoreFromQuarantine.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetNumberOfFilesForScan.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetNumberOfAppsForScan.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RemoveProfile.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.CheckManageAllFilesPermission.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RequestManageAllFilesPermissions.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RequestChangePasswordActivity.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.UnlockWorkProfile.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.CheckResetPasswordToken.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ActivateResetPasswordToken.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.CheckProfileLocked.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ResetAllAppsData.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetAllAppsList.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.Scan.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.CancelScan.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.UserActionRequestResult.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetAppInfo.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetAppIsDownloading.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetAppIcon.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.LockWorkProfile.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ResetAppData.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RemoveDownloadForPackage.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.CloseFile.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.WorkProfileUnlocked.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.DownloadAndInstall.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.OpenFileForWrite.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.DeleteFile.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.WriteToFile.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.GetSettings.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.AddReport.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.AddToQuarantine.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.PutScanResult.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ReportScanStartedForFile.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RequestUserAction.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ReportAppChanged.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // ReportDownloadStarted and ReportDownloadEnded, the two commands that
            // DownloadEventHandler sends, map to 41 and 42.
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ReportDownloadStarted.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ReportDownloadEnded.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.PutUpdatedSkippedThreats.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.RequestStartActivities.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.SendWorkProfilePermissionsUpdated.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.ResetPasswordTokenActivated.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.SendWorkProfileRemoveAppResponse.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.SendImei.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // SendProfilePasswordState is the last entry, so 49 is the highest value this table
            // can hold.
            $SwitchMap$com$kms$endpoint$androidforwork$ProfileSyncCommandType[ProfileSyncCommandType.SendProfilePasswordState.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        // The static block runs top to bottom, so this table is created only after every
        // ProfileSyncCommandType write has run.
        $SwitchMap$com$kms$antivirus$AntivirusEventType = new int[AntivirusEventType.values().length];
        try {
            // ScanStartedForFile, ScanFinished and SkippedThreatsChanged map to 1, 2 and 3.
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanStartedForFile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.ScanFinished.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // After this final write every table is complete. Any value read from a table lies
            // between 0 and the number of constants listed for its enum.
            $SwitchMap$com$kms$antivirus$AntivirusEventType[AntivirusEventType.SkippedThreatsChanged.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
