/*
 * A Runnable with two jobs chosen by mode. Mode 0 starts SdkService, retrying when startService
 * throws IllegalStateException, and then clears SdkService.running. Any other mode sends opcode 9
 * to the URL checker's remote stub and records the current time as Settings2.lastSyncTime. It then
 * flushes settings and schedules UDS cleanup through LockerReportsTracker.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;

import com.norsavia.SdkService;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.settings.Settings2;

import app.antivirus3.LockerReportsTracker;
import app.remote.PendingRequest;
import app.remote.RemoteStub;
import app.updater2.ByteBufferHandler;

public final class SdkStartTask implements Runnable {
    public final Context context;
    public final int mode;

    public SdkStartTask(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // The stopped flag is cleared before starting, so the retry loop below can see a
                // stop that arrives during retries.
                SdkService.stopped = false;
                Intent intent = new Intent(this.context, SdkService.class);
                try {
                    this.context.startService(intent);
                } catch (IllegalStateException e) {
                    // Retry a few times while the SDK state is present
                    if (NorsaViaImpl.getInstance().stateHolder != null) {
                        int retries = 3;
                        while (true) {
                            try {
                                // With retries at 3 this allows at most three more attempts, one
                                // second apart. When the count reaches 0, a service stop is seen,
                                // or SecurityException is thrown, the loop breaks.
                                if (retries > 0 && !SdkService.stopped) {
                                    this.context.startService(intent);
                                }
                                break;
                            } catch (IllegalStateException e2) {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e3) {
                                }
                                retries--;
                            } catch (SecurityException e4) {
                                break;
                            }
                        }
                    }
                } catch (SecurityException e5) {
                    NorsaViaImpl.getInstance();
                }
                // running is cleared on every path through mode 0, whether or not the service
                // started.
                SdkService.running.set(false);
                return;
            default:
                try {
                    PendingRequest request = ((RemoteStub) AntivirusImpl.getInstance().getUrlChecker().target).createCall();
                    request.setOpcode(9);
                    ByteBufferHandler reply = request.awaitReply(null);
                    // The reply's int is read only when hasNonZeroInt reports one, and the value
                    // is not kept.
                    if (reply.hasNonZeroInt()) {
                        reply.readInt();
                    }
                    Settings2 settings2 = Settings2.getInstance();
                    long now = System.currentTimeMillis();
                    // The dirty flag is set only when the stored time changes, and flush then
                    // persists the new value.
                    if (settings2.lastSyncTime != now) {
                        settings2.lastSyncTime = now;
                        settings2.dirty = true;
                    }
                    settings2.flush();
                    LockerReportsTracker.scheduleUdsCleanup(this.context);
                    return;
                } catch (Exception e6) {
                    return;
                }
        }
    }
}
