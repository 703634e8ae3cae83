package com.evvania.connectivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class CheckDnsConnectivityEventTest {

    /**
     * Online, with the licence agreement accepted, the DNS check's worker resolves the update
     * server's host and reports by name a host that does not resolve to its known addresses.
     */
    @Test(timeout = 60_000)
    public void workerReportsTheHostThatDoesNotResolve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KisMainIntents.appComponent.eulaManagerProvider.get().acceptEula();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, configuration.getWorkerFactory(), null, null);
        Worker worker = (Worker) configuration.getWorkerFactory().createWorkerWithDefaultFallback(app,
                CheckDnsConnectivityEvent.CheckHostsEventWorker.class.getName(), parameters);

        worker.doWork();

        // The lookup runs off the calling thread; its outcome is reported when it ends.
        ReportManager reports = (ReportManager) KisMainIntents.appComponent.reportEventQueueProvider.get();
        boolean reported = false;
        while (!reported) {
            Thread.sleep(20);
            reports.flush().get(10, TimeUnit.SECONDS);
            synchronized (reports.events) {
                for (Object event : reports.events) {
                    reported |= ((Event) event).getId() == 16405 && "downloads.vendor.example".equals(((Event) event).param(0));
                }
            }
        }
    }
}
