/*
 * Long-running service. On creation it builds a CellEventMonitor, an AvApplicationsMonitor, an
 * AppMonitor and an UninstallInterceptor, adds the interceptor as a LogMon listener, and registers
 * SMSReceiver for both SMS received actions at top priority. onDestroy undoes the receiver
 * registration and the LogMon listener. The web filter control is created on the first
 * enableWebFilter call and reused after that. Bound clients reach the service through
 * KMSDaemon$Binder.
 */
package com.evvania.kmsdaemon;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dorrarex.components.logmon.LogMon;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.webfilter.WebFilterControl;
import com.norsavia.webfilter.WebFilterControlFactoryImpl;
import com.evvania.antiphishing.AntiPhishingBusEventType;
import com.evvania.antivirus.AvApplicationsMonitor;

import java.io.File;

import unnamed.AppContext;
import unnamed.AppMonitor;
import unnamed.CellEventMonitor;
import unnamed.ServiceStateFileStorage;
import unnamed.UninstallInterceptor;
import unnamed.WebFilterHandler2;

public class KMSDaemon extends Service {
    private AvApplicationsMonitor avApplicationsMonitor;
    public WebFilterControl webFilterControl;
    public CellEventMonitor smsFilter;
    private AppMonitor contextMonitor;
    public UninstallInterceptor logListener;
    private KMSDaemon$Binder binder = new KMSDaemon$Binder(this);
    /**
     * One receiver instance serves both SMS actions, so a single unregisterReceiver call removes
     * both registrations.
     */
    private SMSReceiver smsReceiver = new SMSReceiver();

    public void onCreate() {
        super.onCreate();
        this.smsFilter = new CellEventMonitor(getApplicationContext());
        this.avApplicationsMonitor = new AvApplicationsMonitor(getApplicationContext());
        this.contextMonitor = new AppMonitor(getApplicationContext());
        this.logListener = new UninstallInterceptor(getApplicationContext());
        LogMon.addListener(this.logListener);
        IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        IntentFilter gsmFilter = new IntentFilter("android.provider.Telephony.GSM_SMS_RECEIVED");
        // 2147483647 is Integer.MAX_VALUE, the highest priority. The receiver therefore sees
        // ordered SMS broadcasts before lower-priority receivers and can abort them.
        smsFilter.setPriority(2147483647);
        gsmFilter.setPriority(2147483647);
        registerReceiver(this.smsReceiver, smsFilter);
        registerReceiver(this.smsReceiver, gsmFilter);
    }

    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered. Any exception is swallowed
        // so the LogMon listener is still removed.
        try {
            unregisterReceiver(this.smsReceiver);
        } catch (Exception e) {
        }
        LogMon.removeListener(this.logListener);
        super.onDestroy();
    }

    public final void enableWebFilter() throws SdkLicenseViolationException {
        // The control is created once and kept; later calls only enable the existing control
        // again.
        if (this.webFilterControl == null) {
            File webFilterSettings = getDir("", 0);
            // Three ServiceStateFileStorage files in one private app directory back the control,
            // and a WebFilterHandler2 bound to this service handles its callbacks.
            this.webFilterControl = new WebFilterControlFactoryImpl().create(new ServiceStateFileStorage(new File(webFilterSettings, "wfcat.dat")), new ServiceStateFileStorage(new File(webFilterSettings, "wfexc.dat")), new ServiceStateFileStorage(new File(webFilterSettings, "wfset.dat")), new WebFilterHandler2(this), this);
        }
        // The declared SdkLicenseViolationException propagates to the caller. If creation throws,
        // the field stays null and the next call tries creation again.
        this.webFilterControl.enable(true);
        // An AntiPhishingEnabled event is posted only after enable returns.
        AppContext.getComponents().post(AntiPhishingBusEventType.AntiPhishingEnabled.newEvent());
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
