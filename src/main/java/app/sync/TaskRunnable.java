/*
 * Runs one of three background jobs, chosen by the state its constructor sets. State 0 uploads
 * gzip-compressed data over HTTP and hands the outcome to the owning service's uploader. State 1
 * fetches conditional properties from a bound service and hands them back through an
 * AtomicReference. Any other state gathers facts about an installed package and sends them to
 * statistics code. The six Object fields hold different things per job, so each constructor fills
 * them in a fixed pattern that run() casts back.
 */
package app.sync;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import app.antivirus3.AppPackageInfo;
import app.antivirus3.CryptoKey;
import com.google.android.gms.common.internal.Preconditions;
import app.storage.EncodedStrings;
import app.storage.StorageUtils;
import app.util5.StreamUtils;

import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzn;
import com.dorrarex.components.statistics.popularity.GoogleSafetyNetInfo;
import com.dorrarex.components.statistics.popularity.Wlip;
import com.dorrarex.components.statistics.popularity.WlipTrustScenario;
import com.dorrarex.components.statistics.popularity.WlipVerdict;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.GoogleSafetyNetWrapper;
import com.norsavia.popularity.WlipsAppInfo;
import com.norsavia.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {
    /**
     * Meaning depends on state: for 0, owner is the UploadService, target the URL, payload the
     * request body, params the header map and callback the UploadCallback; states 1 and 2 use the
     * layouts set in their constructors.
     */
    public final Object callback;
    public final Object owner;
    public final Object params;
    public final Object payload;
    public final String packageName;
    public final Object target;
    /**
     * 0 selects the upload, 1 the conditional-property fetch, and any other value the package
     * statistics job.
     */
    public final int state;

    
    /**
     * Fills the AtomicReference in target while holding its monitor, so the notify() in finally is
     * legal and wakes a thread waiting on that same reference; the not-connected and
     * RemoteException paths store an empty list so the waiter gets a list rather than an old
     * value.
     */
    private final void fetchConditionalProperties() {
        Object obj = target;
        synchronized ((AtomicReference) obj) {
            try {
                ConnectionHolder host = (ConnectionHolder) owner;
                obj = host.service;
                if (obj != null) {
                    // The shown state-1 constructor fixes packageName to null, which
                    // TextUtils.isEmpty treats as empty, so that path needs non-null metadata in
                    // params and passes payload and callback as the two strings.
                    if (TextUtils.isEmpty(packageName)) {
                        Preconditions.checkNotNull((zzn) params);
                        ((AtomicReference) target).set(((zzfp) obj).p0((String) payload, (String) callback, (zzn) params));
                    } else {
                        ((AtomicReference) target).set(((zzfp) obj).o0(packageName, (String) payload, (String) callback));
                    }
                    ((ConnectionHolder) owner).releaseService();
                } else {
                    host.getLogManager().logger.error("(legacy) Failed to get conditional properties; not connected to service", LogManager.logEntryFor(packageName), (String) payload, (String) callback);
                    ((AtomicReference) target).set(Collections.emptyList());
                }
            } catch (RemoteException e) {
                ((ConnectionHolder) owner).getLogManager().logger.error("(legacy) Failed to get conditional properties; remote exception", LogManager.logEntryFor(packageName), (String) payload, e);
                ((AtomicReference) target).set(Collections.emptyList());
            } finally {
                ((AtomicReference) target).notify();
            }
        }
    }

    
    @Override // java.lang.Runnable
    public final void run() {
        boolean enabled;
        switch (this.state) {
            case 0: {
                String appId = this.packageName;
                UploadService uploadService = (UploadService) this.owner;
                ServiceHost host = (ServiceHost) uploadService.host;
                UploadHelper helper = host.helper;
                // These run outside the try, so a failure here leaves run() without delivering any
                // UploadResult.
                ServiceHost.ensureAvailable(helper);
                helper.prepare();
                HttpURLConnection httpURLConnection = null;
                OutputStream outputStream = null;
                // responseCode stays 0 and headerFields null unless the server answered; for
                // example, a timeout inside connect() reaches the IOException handler and delivers
                // code 0 with no headers.
                int responseCode = 0;
                Map<String, List<String>> headerFields = null;
                byte[] response;
                try {
                    URL url = (URL) this.target;
                    // Briefly takes the class lock before opening the connection
                    synchronized (com.google.android.gms.internal.measurement.J_2.class) {
                    }
                    URLConnection openConnection = url.openConnection();
                    if (!(openConnection instanceof HttpURLConnection)) {
                        throw new IOException("Failed to obtain HTTP connection");
                    }
                    HttpURLConnection newConnection = (HttpURLConnection) openConnection;
                    newConnection.setDefaultUseCaches(false);
                    // Connect timeout is 60 s and read timeout 61 s; redirects are not followed,
                    // so a 3xx reply is delivered as is with its headers.
                    newConnection.setConnectTimeout(60000);
                    newConnection.setReadTimeout(61000);
                    newConnection.setInstanceFollowRedirects(false);
                    newConnection.setDoInput(true);
                    httpURLConnection = newConnection;
                    Map map = (Map) this.params;
                    if (map != null) {
                        // Each key and value is cast to String, so a map holding other types
                        // throws ClassCastException, which the Throwable handler reports and
                        // rethrows.
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            httpURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    byte[] data = (byte[]) this.payload;
                    // With a null body nothing is written and the request goes out when
                    // getResponseCode() runs; a body sets doOutput, which HttpURLConnection sends
                    // as a POST.
                    if (data != null) {
                        byte[] gzip = uploadService.getCompressor().compress(data);
                        LogManager logManager = uploadService.getLogManager();
                        logManager.verbose.log(gzip.length, "Uploading data. size");
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.addRequestProperty("Content-Encoding", "gzip");
                        // Fixed-length mode must be set before connect() and uses the compressed
                        // size, so a 1000-byte body that gzips to 300 bytes is sent with
                        // Content-Length 300.
                        httpURLConnection.setFixedLengthStreamingMode(gzip.length);
                        httpURLConnection.connect();
                        outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(gzip);
                        outputStream.close();
                        // Nulling the stream after a successful close keeps the catch handlers
                        // from closing it a second time.
                        outputStream = null;
                    }
                    responseCode = httpURLConnection.getResponseCode();
                    headerFields = httpURLConnection.getHeaderFields();
                    response = UploadService.readResponse(httpURLConnection);
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                            LogManager logManager2 = uploadService.getLogManager();
                            LogEntry logEntryFor = LogManager.logEntryFor(appId);
                            Logger logger = logManager2.logger;
                            logger.warn("Error closing HTTP compressed POST connection output stream. appId", logEntryFor, closeError);
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    Uploader uploader = uploadService.getUploader();
                    UploadCallback uploadCallback = (UploadCallback) this.callback;
                    UploadResult uploadResult = new UploadResult(this.packageName, uploadCallback, responseCode, e, null, headerFields);
                    uploader.deliver(uploadResult);
                    return;
                } catch (Throwable th) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeError) {
                            LogManager logManager3 = uploadService.getLogManager();
                            LogEntry logEntryFor2 = LogManager.logEntryFor(appId);
                            Logger logger2 = logManager3.logger;
                            logger2.warn("Error closing HTTP compressed POST connection output stream. appId", logEntryFor2, closeError);
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    Uploader uploader2 = uploadService.getUploader();
                    UploadCallback uploadCallback2 = (UploadCallback) this.callback;
                    UploadResult uploadResult2 = new UploadResult(this.packageName, uploadCallback2, responseCode, null, null, headerFields);
                    uploader2.deliver(uploadResult2);
                    throw th;
                }
                // Reaching here only means nothing was thrown; an HTTP error status such as 500 is
                // still delivered with its code and response bytes.
                httpURLConnection.disconnect();
                Uploader uploader3 = uploadService.getUploader();
                UploadCallback uploadCallback3 = (UploadCallback) this.callback;
                UploadResult uploadResult3 = new UploadResult(this.packageName, uploadCallback3, responseCode, null, response, headerFields);
                uploader3.deliver(uploadResult3);
                return;
            }
            case 1:
                fetchConditionalProperties();
                return;
            default:
                // The statistics job ends without output when either the package info or the key
                // read from the APK at sourceDir is missing.
                PackageInfo packageInfoWithSignatures = SdkUtils.getPackageInfoWithSignatures((Context) this.target, this.packageName);
                if (packageInfoWithSignatures != null) {
                    ApplicationInfo applicationInfo = packageInfoWithSignatures.applicationInfo;
                    CryptoKey readKey = StreamUtils.readKey(applicationInfo.sourceDir);
                    if (readKey != null) {
                        byte[] keyBytes = readKey.keyBytes;
                        byte[] signatureBytes = readKey.signatureBytes;
                        Wlip wlip = new Wlip(ServiceLocator.getInstance().getNativePointer());
                        GoogleSafetyNetInfo googleSafetyNetInfo = GoogleSafetyNetWrapper.getInstance().verifyApp(packageInfoWithSignatures);
                        wlip.sendPackageStatistics((Context) this.target, packageInfoWithSignatures, keyBytes, signatureBytes, (WlipVerdict) this.callback, (WlipTrustScenario) this.params, googleSafetyNetInfo);
                        boolean accessibilityEnabled = false;
                        // Flags 1 and 128 are ApplicationInfo.FLAG_SYSTEM and
                        // FLAG_UPDATED_SYSTEM_APP.
                        boolean systemApp = (applicationInfo.flags & 1) != 0;
                        boolean updatedSystemApp = (applicationInfo.flags & 128) != 0;
                        com.norsavia.settings.Settings2 settings = (com.norsavia.settings.Settings2) this.payload;
                        AppPackageInfo appPackageInfo = (AppPackageInfo) this.owner;
                        // getClass() dereferences owner, so a null AppPackageInfo throws
                        // NullPointerException here.
                        appPackageInfo.getClass();
                        // Each device check below uses the SDK's shared context and yields false
                        // when that context is null.
                        Context adminContext = NorsaViaImpl.getInstance().context;
                        if (adminContext != null) {
                            String adminPackage = appPackageInfo.packageName;
                            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) adminContext.getSystemService("device_policy");
                            // getActiveAdmins returns null when no admin is active; the fallback
                            // then asks isAdminActive about a component named after the owner
                            // package.
                            List activeAdmins = devicePolicyManager.getActiveAdmins();
                            if (activeAdmins == null) {
                                ComponentName componentName = new ComponentName(adminContext.getApplicationContext(), adminPackage);
                                enabled = devicePolicyManager.isAdminActive(componentName);
                            } else {
                                int i = 0;
                                enabled = false;
                                // Stops at the first active admin whose package equals the
                                // owner's; with admins from a.b and c.d and owner c.d, index 0
                                // leaves enabled false and index 1 sets it and breaks.
                                while (true) {
                                    if (i >= activeAdmins.size()) {
                                        break;
                                    }
                                    enabled |= ((ComponentName) activeAdmins.get(i)).getPackageName().equals(adminPackage);
                                    if (enabled) {
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                            }
                        } else {
                            enabled = false;
                        }
                        AppPackageInfo appPackageInfo2 = (AppPackageInfo) this.owner;
                        appPackageInfo2.getClass();
                        Context smsContext = NorsaViaImpl.getInstance().context;
                        boolean isDefaultSmsPackage = smsContext != null ? StorageUtils.isDefaultSmsPackage(smsContext, appPackageInfo2.packageName) : false;
                        ((AppPackageInfo) this.owner).getClass();
                        Context accessibilityContext = NorsaViaImpl.getInstance().context;
                        if (accessibilityContext != null) {
                            try {
                                // Reads the device-wide accessibility switch; getInt without a
                                // default throws when the setting is absent, which leaves the flag
                                // at its initial false.
                                accessibilityEnabled = Settings.Secure.getInt(accessibilityContext.getContentResolver(), "accessibility_enabled") != 0 ? true : false;
                            } catch (Settings.SettingNotFoundException ignored) {
                            }
                        } else {
                            accessibilityEnabled = false;
                        }
                        AppPackageInfo appPackageInfo3 = (AppPackageInfo) this.owner;
                        appPackageInfo3.getClass();
                        // ORs in the value of every entry in permissionFlags whose permission the
                        // package requests; with entries worth 1 and 4 both requested the mask is
                        // 5, and a null requestedPermissions array leaves it 0.
                        long permissionMask = 0;
                        for (Map.Entry<String, Long> permissionEntry : EncodedStrings.permissionFlags.entrySet()) {
                            String key = permissionEntry.getKey();
                            String[] requestedPermissions = appPackageInfo3.requestedPermissions;
                            if (requestedPermissions != null && Arrays.asList(requestedPermissions).contains(key)) {
                                permissionMask |= permissionEntry.getValue().longValue();
                            }
                        }
                        // The package name passed is the owner's, not the packageName field used
                        // above to look up the package info.
                        WlipsAppInfo.addPackage(settings, keyBytes, signatureBytes, systemApp, updatedSystemApp, enabled, isDefaultSmsPackage, accessibilityEnabled, permissionMask, ((AppPackageInfo) this.owner).packageName);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    
    /**
     * Conditional-property job: reference must be the object the caller waits on.
     */
    public TaskRunnable(ConnectionHolder connectionHolder, AtomicReference reference, String name, String filter, zzn metadata) {
        this.state = 1;
        this.target = reference;
        this.packageName = null;
        this.payload = name;
        this.callback = filter;
        this.params = metadata;
        this.owner = connectionHolder;
    }

    
    /**
     * Upload job: checkNotEmpty throws for a null or empty appId, so no task is built; data and
     * headers may be null.
     */
    public TaskRunnable(UploadService uploadService, String appId, URL url, byte[] data, Map headers, UploadCallback uploadCallback) {
        this.state = 0;
        this.owner = uploadService;
        Preconditions.checkNotEmpty(appId);
        this.target = url;
        this.payload = data;
        this.callback = uploadCallback;
        this.packageName = appId;
        this.params = headers;
    }

    /**
     * Statistics job: the context serves both to look up packageName and to send the statistics.
     */
    public TaskRunnable(Context context, com.norsavia.settings.Settings2 settings, String packageName, WlipVerdict wlipVerdict, WlipTrustScenario wlipTrustScenario, AppPackageInfo appPackageInfo) {
        this.state = 2;
        this.target = context;
        this.payload = settings;
        this.packageName = packageName;
        this.callback = wlipVerdict;
        this.params = wlipTrustScenario;
        this.owner = appPackageInfo;
    }
}
