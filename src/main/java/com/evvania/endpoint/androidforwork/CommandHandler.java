/*
 * Runs a command loop for a work-profile session: it reads a ProfileSyncCommand header from the
 * input stream, then reads that command's argument lines and acts on them, until the stream yields
 * no more commands. Each case either calls an app component or session service, or returns a
 * result through session.commandSender, keyed to the command it answers. Helper methods parse
 * longer argument sequences from the same reader, so every command's lines must be sent in exactly
 * the order its handler reads them. restoreFromQuarantine also reads raw file bytes from the
 * underlying stream between two commands. A failing command is reported and the loop moves on to
 * the next header.
 */
package com.evvania.endpoint.androidforwork;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.ResetPasswordTokenManager;
import com.evvania.endpoint.appcontrol.AppDataRepositoryImpl;
import com.evvania.endpoint.apkdownloader.AppDownloadInfo;
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.files.PolicyFileModel;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import activation.ActivationParams;
import app.antivirus.AntivirusScanManager;
import app.antivirus.StatefulPayload;
import com.google.common.io.ByteStreams;
import app.cert.CertificateHelper;
import app.cert.CertificateOperations;
import codec.Base64Codec;
import app.devicepolicy.DevicePolicyWrapper;
import app.io.StreamUtils;
import app.license.LicenseManager;
import app.logging.Logger2;
import app.log.LogSink;
import app.antivirus.rtp.UserActionExecutor;
import app.antivirus2.UiUtils;
import antivirus.scanevents.ScanThreatActionHandler;
import threats.ThreatActionDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance owns one input stream and runs on whatever thread executes run; all replies and
 * side effects go through the shared session.
 */
public final class CommandHandler implements Runnable {
    /**
     * Source of the context, providers, certificate store and installer, codec and commandSender
     * used by every handler below.
     */
    public final AndroidForWorkSession session;

    /**
     * Raw stream behind the line reader; restoreFromQuarantine copies file bytes straight from it,
     * so it is read both as text lines and as bytes.
     */
    public final InputStream input;

    public CommandHandler(AndroidForWorkSession session, InputStream input) {
        this.session = session;
        this.input = input;
    }

    @Override
    public void run() {
        // Declared outside the try so the finally block can close it even when the reader was
        // never created.
        BufferedReader in = null;
        try {
            in = new StreamLineReader(input);
            // Ends only when ProfileSyncCommand.read returns null; exceptions from one command are
            // caught inside the loop, so argument lines a failed command did not consume stay in
            // the stream and are read next.
            while (true) {
                try {
                    ProfileSyncCommand command = ProfileSyncCommand.read(in);
                    if (command == null) {
                        break;
                    }
                    // Dispatch by ProfileSyncCommandType ordinal
                    switch (command.type.ordinal()) {
                        // Cases match the ordinal of the command type rather than the constant, so
                        // inserting or reordering ProfileSyncCommandType constants remaps every
                        // case here.
                        case 1: {
                            session.preferenceStore.readSettings(in);
                            break;
                        }
                        case 2: {
                            installCertificate(in);
                            break;
                        }

                        // Certificates to install, sent as a count followed by alias and Base64
                        // lines; applyCertificateMap replies true afterwards.
                        case 3: {
                            applyCertificateMap(command, in);
                            break;
                        }
                        // Aliases to uninstall, sent as a count followed by alias lines.
                        case 4: {
                            applyCertificateSet(command, in);
                            break;
                        }

                        case 6: {
                            handleRecordCommand(in);
                            break;
                        }

                        case 8: {
                            restoreFromQuarantine(in);
                            break;
                        }
                        case 15: {
                            handleThreatAction(in);
                            break;
                        }

                        // These commands take no arguments here and are passed on unchanged
                        // through commandSender.send rather than answered with a result.
                        case 9:
                        case 38:
                        case 43:
                        {
                            session.commandSender.send(command);
                            break;
                        }
                        case 17: {
                            ((DevicePolicyWrapper) session.wifiProvider.get()).wipeDevice2();
                            break;
                        }
                        case 31: {
                            KisMainIntents.appComponent.activityStarterProvider.get().startActivityGuarded(new Intent(session.context, WorkProfileMissingFilePermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
                            break;
                        }
                        case 36: {
                            KisMainIntents.appComponent.activityStarterProvider.get().openAndroidForWorkSettings();
                            break;
                        }
                        case 41: {
                            KisMainIntents.appComponent.activityStarterProvider.get().startActivityGuarded(new Intent(session.context, WorkProfileActivateResetPasswordTokenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
                            break;
                        }
                        // Replies with the number of user apps only, not the list.
                        case 10: {
                            session.commandSender.sendResponse(command, KisMainIntents.appComponent.appListProvider.get().getUserApps().size());
                            break;
                        }
                        // One entry per package name; a package that getAppInfo cannot resolve
                        // still adds WorkProfileAppInfo.EMPTY, so the list length matches the
                        // number of names.
                        case 20: {
                            List<WorkProfileAppInfo> apps = new ArrayList<>();
                            for (String packageName : KisMainIntents.appComponent.appListProvider.get().getAllPackageNames()) {
                                apps.add(getAppInfo(packageName));
                            }
                            session.commandSender.sendResponse(command, apps);
                            break;
                        }
                        case 22: {
                            // One argument line, the package name; only the icon of the loaded
                            // info is returned.
                            session.commandSender.sendResponse(command, KisMainIntents.appComponent.appIconProvider.get().loadAppInfo(in.readLine(), false).icon);
                            break;
                        }
                        case 30: {
                            session.commandSender.sendResponse(command, ((DefaultPermissionChecker) KisMainIntents.appComponent.permissionCheckerProvider.get()).isPermissionGranted(Manifest.permission.MANAGE_EXTERNAL_STORAGE));
                            break;
                        }
                        case 40: {
                            session.commandSender.sendResponse(command, ((ResetPasswordTokenManager) KisMainIntents.appComponent.resetPasswordTokenManagerProvider.get()).isTokenActive());
                            break;
                        }
                        case 49: {
                            session.commandSender.sendResponse(command, ((AppDataRepositoryImpl) KisMainIntents.appComponent.appDataInteractorProvider.get()).resetAllApps());
                            break;
                        }
                        case 48: {
                            // Resets the single package named on the next line, wrapped as a
                            // one-element set.
                            session.commandSender.sendResponse(command, ((AppDataRepositoryImpl) KisMainIntents.appComponent.appDataInteractorProvider.get()).resetApps(Collections.singleton(in.readLine())));
                            break;
                        }
                        case 19: {
                            session.commandSender.sendResponse(command, getAppInfo(in.readLine()));
                            break;
                        }

                        // Echoes the next line back as the response without interpreting it.
                        case 21:
                        case 37: {
                            session.commandSender.sendResponse(command, in.readLine());
                            break;
                        }
                        case 24: {
                            ((DownloadApkRepositoryImpl) session.appDownloader).getApkDownloader().deleteApk(in.readLine());
                            break;
                        }

                        case 39: {
                            String serializedData = in.readLine();
                            // The line is stored in the scheduler keyed by the command instead of
                            // being answered through commandSender.
                            session.scheduler.putResponse(command, serializedData);
                            break;
                        }


                        case 11: {
                            ((AntivirusScanManager) KisMainIntents.appComponent.antivirusScannerProvider.get()).startScan(AntivirusScanType.valueOf(in.readLine()), File.separator, ScanInitiatorType.ManualScan);
                            break;
                        }
                        case 12: {
                            session.antivirusSettings.cancel();
                            break;
                        }
                        case 23: {
                            String id = in.readLine();
                            String fingerprint = in.readLine();
                            // Replies with an AppDownloadInfo built from the next two lines, id
                            // first and fingerprint second.
                            session.commandSender.sendResponse(command, new AppDownloadInfo(id, fingerprint));
                            break;
                        }
                        // A file chunk arrives as three lines in this order: writer id, Base64
                        // data without line wraps, decimal offset. For example "w1", a Base64 line
                        // and "4096" write those bytes at offset 4096 for writer w1.
                        case 45: {
                            String id = in.readLine();

                            String serializedData = in.readLine();

                            byte[] data = ((Base64Codec) session.cryptoHelper).decode(serializedData, Base64.NO_WRAP);

                            // A non-numeric offset throws NumberFormatException after the id and
                            // data lines were already consumed.
                            int offset = Integer.parseInt(in.readLine());

                            session.commandSender.sendResponse(command, KisMainIntents.appComponent.policyFileWriterCacheProvider.get().write(new FileChunk(offset, id, data)));
                            break;
                        }
                        case 46: {
                            // Closes the writer named on the next line and always replies true,
                            // since closeWriter returns nothing here.
                            KisMainIntents.appComponent.policyFileWriterCacheProvider.get().closeWriter(in.readLine());
                            session.commandSender.sendResponse(command, true);
                            break;
                        }
                        // Both commands share the same four-line file description: id, user type,
                        // path and root directory type name.
                        case 44:
                        case 47: {

                            String id = in.readLine();
                            String sUserType = in.readLine();
                            String filePath = in.readLine();
                            PolicyFileModel.RootDirType ePathType = PolicyFileModel.RootDirType.valueOf(in.readLine());

                            PolicyFileModel model = new PolicyFileModel(id, sUserType, filePath, ePathType);
                            // The command type decides whether the model opens a writer or deletes
                            // the file; the reply is whatever that call returns.
                            session.commandSender.sendResponse(command, command.type == ProfileSyncCommandType.OpenFileForWrite
                                    ? KisMainIntents.appComponent.policyFileWriterCacheProvider.get().openWriter(model)
                                    : KisMainIntents.appComponent.policyFileDeleterProvider.get().deleteFile(model));
                            break;
                        }

                        default: {
                            // Unhandled commands get no reply; a warning goes to every registered
                            // log writer.
                            String message = "Command " + command.type + " was not processed";
                            String tag = Logger2.tag("m");
                            Iterator iterator = ((Set) Logger2.getInstance().writers).iterator();
                            while (iterator.hasNext()) {
                                ((LogSink) iterator.next()).logWarning(tag, message, null);
                            }
                            break;
                        }
                    }
                } catch (IOException e) {
                    // Both catch blocks report the same way; any exception from a single command
                    // ends only that command.
                    Logger2.report("m", e);
                } catch (Exception e) {
                    Logger2.report("m", e);
                }
            }
        } finally {
            // Runs after the loop ends, either at end of stream or when an Error escapes the
            // catches.
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Reads ten fields in a fixed order: action value, package name, version, path, object name,
     * threat type, severity, verdict categories, isThreat and initiator type. A missing required
     * line throws IllegalArgumentException, which run reports; it then builds the threat record
     * and routes the action to the handler for its initiator.
     */
    public void handleThreatAction(final BufferedReader in) throws IOException {
        String value = in.readLine();
        if (value == null) {
            throw new IllegalArgumentException("got null action string");
        }
        final String packageName = in.readLine();
        if (packageName == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Version is the only field read without a null check, so it may be null in the threat
        // record.
        final String version = in.readLine();
        final String path = in.readLine();
        if (path == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        final String objectName = in.readLine();
        if (objectName == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        String threatTypeName = in.readLine();
        if (threatTypeName == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // Type and severity lines must be exact enum constant names or valueOf throws.
        ThreatType type = ThreatType.valueOf(threatTypeName);
        String severityLevelName = in.readLine();
        if (severityLevelName == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        SeverityLevel severityLevel = SeverityLevel.valueOf(severityLevelName);
        // Verdict categories are parsed by StreamDecoder from the same reader, consuming however
        // many lines its format uses before the isThreat line.
        EnumSet threatKindSet = StreamDecoder.readVerdictCategories(in);
        String isThreatValue = in.readLine();
        if (isThreatValue == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // parseBoolean yields true only for "true" in any letter case; any other text gives false.
        boolean isThreat = Boolean.parseBoolean(isThreatValue);
        // The record is timestamped when the command is handled, not when the threat was found.
        DetailedThreatInfo threatInfo = new DetailedThreatInfo(type, path, objectName, packageName, version, severityLevel, threatKindSet, isThreat, true, System.currentTimeMillis());
        String type_string = in.readLine();
        if (type_string == null) {
            throw new IllegalArgumentException("got null initiatorType string");
        }
        UserActionInitiatorType initiatorType = UserActionInitiatorType.valueOf(type_string);
        // The action line must be an integer; the sign is separated from the magnitude below.
        int actionId = Integer.parseInt(value);
        // A negative action value carries the flag
        StatefulPayload actionParcel =
                new StatefulPayload(AvActionType.findByActionValue(Math.abs(actionId)), actionId < 0, 0);
        // Dispatch by UserActionInitiatorType ordinal
        switch (initiatorType.ordinal()) {

            // Again matched by ordinal, so the order of UserActionInitiatorType constants decides
            // which handler runs.
            case 0:
                ((ScanThreatActionHandler) session.antivirusFeatureProvider.get()).notifyThreatAction(actionParcel, threatInfo, initiatorType, false);
                break;
            case 1:
                ((UserActionExecutor) session.deviceStatusProvider.get()).notifyThreatAction(actionParcel, threatInfo, initiatorType, false);
                break;
            case 2: {
                ThreatActionDispatcher dispatcher = (ThreatActionDispatcher) session.scanActionProvider.get();
                // This branch passes only the action type to the executor, so the sign flag
                // carried in actionParcel is not used here.
                AvActionType action = (AvActionType) actionParcel.target;
                dispatcher.actionExecutor.execute(initiatorType, threatInfo, action, null);
                break;
            }
            default:
                // An initiator without a branch is logged and the action is dropped; nothing is
                // thrown back to run.
                UiUtils.logException(new IllegalStateException("Unhandled initiator type: " + initiatorType), null);
                break;
        }
    }

    /** The app as this profile has it, or EMPTY for a package not installed here. */
    public WorkProfileAppInfo getAppInfo(String packageName) {
        // Uses the session context's PackageManager, so results reflect the profile that context
        // belongs to.
        PackageManager packageManager = session.context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            Intent launch = packageManager.getLaunchIntentForPackage(packageName);
            // The activity name is null when the package has no launch intent or the intent names
            // no component.
            String activityName = launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : null;
            return new WorkProfileAppInfo(packageName, info.loadLabel(packageManager), activityName, true, info.enabled);
        } catch (PackageManager.NameNotFoundException e) {
            // Any lookup failure by name is mapped to the shared EMPTY value instead of being
            // thrown.
            return WorkProfileAppInfo.EMPTY;
        }
    }

    /**
     * Reads a target path line, creates its parent folders if needed, then a size line, then
     * copies that many bytes from the raw input into the file.
     */
    public void restoreFromQuarantine(BufferedReader in) throws IOException {
        File file = new File(in.readLine());
        File parentFile = file.getParentFile();
        // When the parent cannot be found or created, the size line and file bytes are not read in
        // this branch.
        if (parentFile != null && (parentFile.exists() || parentFile.mkdirs())) {
            long fileSize = Long.parseLong(in.readLine());

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // limit stops the copy after fileSize bytes or at end of stream, whichever comes
                // first, so bytes after the file are left for the next command.
                ByteStreams.copy(ByteStreams.limit(input, fileSize), fileOutputStream);
            } finally {
                // Closes the output even when the copy throws; the exception still propagates to
                // run.
                StreamUtils.closeQuietly(fileOutputStream);
            }

        } else {
            Logger2.report("m", new IllegalStateException("Failed to create parent folders to restore file from quarantine: " + file.getAbsolutePath()));
        }
    }

    /**
     * Reads a count, then that many alias lines, uninstalls those aliases and replies true.
     */
    public void applyCertificateSet(ProfileSyncCommand command, BufferedReader in) throws IOException, CertificateEncodingException {
        // A HashSet, so an alias sent twice is uninstalled once; a count of 0 uninstalls an empty
        // set.
        Set<String> aliases = new HashSet<>();
        final int certificateCount = Integer.parseInt(in.readLine());
        for (int i = 0; i < certificateCount; i++) {
            aliases.add(in.readLine());
        }

        ((CertificateRepository) session.certificateStore).uninstallCertificates(aliases);

        // The reply is always true once uninstallCertificates returns, since its result is not
        // used.
        session.commandSender.sendResponse(command, true);
    }

    /**
     * Reads a count, then alias and Base64 data line pairs, installs them as root certificates and
     * replies true.
     */
    public void applyCertificateMap(ProfileSyncCommand command, BufferedReader in) throws IOException {
        Map<String, byte[]> aliases = new HashMap<>();
        final int certificateCount = Integer.parseInt(in.readLine());
        for (int i = 0; i < certificateCount; i++) {
            String alias = in.readLine();
            byte[] data =
                    ((Base64Codec) session.cryptoHelper).decode(in.readLine(), Base64.NO_WRAP);
            // A repeated alias keeps only the data from its last pair.
            aliases.put(alias, data);
        }

        ((CertificateRepository) session.certificateStore).installRootCertificates(aliases);

        session.commandSender.sendResponse(command, true);
    }

    /**
     * Reads two Base64 lines, the activation code then the product code, stores them with the
     * current time as activation parameters, then refreshes the license state.
     */
    public void handleRecordCommand(BufferedReader in) throws IOException {
        // The decoded bytes become text with the platform default charset.
        String activationCode = new String(((Base64Codec) session.cryptoHelper).decode(in.readLine(), Base64.NO_WRAP));
        String productCode = new String(((Base64Codec) session.cryptoHelper).decode(in.readLine(), Base64.NO_WRAP));
        ActivationParams activationParams = new ActivationParams();
        long currentTimeMillis = System.currentTimeMillis();
        activationParams.activationCode = activationCode;
        activationParams.productCode = productCode;
        activationParams.extra = "";
        activationParams.timestamp = currentTimeMillis;
        // Parameters are applied before updateLicenseState runs, so the license update happens
        // after the new codes are applied.
        activationParams.apply();
        ((LicenseManager) session.updateManager).updateLicenseState();
    }

    /**
     * Reads the certificate type name and three further lines into a CertificateEntry, then
     * installs it by type.
     */
    public void installCertificate(BufferedReader in) throws IOException {
        Certificate.Type type = Certificate.Type.valueOf(in.readLine());
        // All four lines are read before the type check, so an unsupported type still consumes its
        // lines before the exception.
        CertificateEntry certificateEntry = new CertificateEntry(type,
                in.readLine(),
                in.readLine(),
                in.readLine());
        // Dispatch by Certificate.Type ordinal
        switch (type.ordinal()) {
            case 2:
            // Both types go through the same installer; a GeneralSecurityException is logged as an
            // error and not rethrown.
            case 1: {
                try {
                    session.certificateInstaller.installCertificate(certificateEntry);
                } catch (GeneralSecurityException e) {
                    String message = "Failed to install " + certificateEntry.type.name() + " certificate";
                    String tag = Logger2.tag("m");
                    Iterator iterator = ((Set) Logger2.getInstance().writers).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).logError(tag, message, e);
                    }
                }
            }
            // Ends the first case group; the type 3 branch below installs a key pair instead.
            break;
            case 3: {
                Context context = session.context;
                CertificateStore certificateStore = session.certificateInstaller;
                CertificateOperations certificateOperations = session.vpnCertificateProvider;
                DevicePolicyWrapper devicePolicyWrapper = (DevicePolicyWrapper) session.wifiProvider.get();
                CertificateHelper certificateHelper = (CertificateHelper) certificateOperations;
                X509Certificate[] certificates = certificateHelper.readCertificateChain(certificateEntry);
                PrivateKey privateKey = certificateHelper.readPrivateKey(certificateEntry);
                // Short-circuits in order: the chain must hold exactly one non-null certificate,
                // the key must be present, key pair install must be available, and only then
                // installKeyPair2 runs under the store's alias. A two-certificate chain, for
                // example, fails at the length check and installs nothing.
                boolean isOk = certificates.length == 1 && certificates[0] != null && privateKey != null
                        && KeyPairInstallSupport.isAvailable()
                        && devicePolicyWrapper.installKeyPair2(privateKey, certificates[0], certificateStore.getAlias2(certificateEntry));
                // Any failed check logs the same error; no reply is sent for this command either
                // way.
                if (!isOk) {
                    String tag = Logger2.tag("m");
                    Iterator iterator = ((Set) Logger2.getInstance().writers).iterator();
                    while (iterator.hasNext()) {
                        ((LogSink) iterator.next()).logError(tag, "Failed to install VPN certificate to DeviceStore", null);
                    }
                }
            }
            break;
            default:
                // Types other than ordinals 1, 2 and 3 throw, and run reports the exception.
                throw new IllegalArgumentException("Only Mail, Vpn and Common certificates installation is supported inside WorkProfile");
        }
    }
}
