package app.sync;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import app.install.AppInstallationMonitor;
import app.logging.Logger2;
import app.proxy2.WifiProxyManager;
import app.storage.observer.TreeUriRegistry;

import com.evvania.endpoint.androidforwork.AndroidForWorkSession;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.filemultiobserver.ObserverKey;
import com.norsavia.filemultiobserver.PathObserver;
import com.norsavia.shared.SdkUtils;

import java.io.OutputStream;
import java.util.List;

/**
 * A background job whose work the kind selects:
 * <ul>
 * <li>4, 5: scans a document that changed under an observed tree URI, reporting threats to the
 * URI registry;</li>
 * <li>14: hands a file event (the key's type and path) to each collected path observer;</li>
 * <li>16: for a work-profile session, writes the commands queued for the personal profile to the
 * socket; for the Wi-Fi proxy manager, on a connectivity change, applies the proxy of the network now
 * connected;</li>
 * <li>28: follows an uninstall that was started, until the package is gone or the wait ends;</li>
 * <li>29: sets up the application installation monitor.</li>
 * </ul>
 */
public final class WorkProfileTask implements Runnable {
    /** How long an uninstall is followed. */
    static final long UNINSTALL_WAIT_MS = 120_000L;
    static final long UNINSTALL_POLL_MS = 500L;

    public final int kind;
    public final Object owner;
    public final Object argument;
    public final Object key;
    public final boolean flag;

    public WorkProfileTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.key = null;
        this.flag = false;
    }

    public WorkProfileTask(Object owner, int kind, Object key, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.argument = null;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
            case 5: {
                TreeUriRegistry registry = (TreeUriRegistry) this.owner;
                Uri uri = (Uri) this.key;
                if (!registry.active) {
                    return;
                }
                ((AntivirusImpl) registry.listener).createOnAccessScanner()
                        .scanFile(uri.toString(), registry.scanMode, 0, registry, false);
                break;
            }
            case 14: {
                ObserverKey observerKey = (ObserverKey) this.key;
                for (Object observer : (List) this.owner) {
                    ((PathObserver) observer).onEvent(observerKey.type, observerKey.path);
                }
                break;
            }
            case 16: {
                if (this.owner instanceof WifiProxyManager) {
                    WifiProxyManager manager = (WifiProxyManager) this.owner;
                    if (manager.receiverActive) {
                        manager.applyCurrentNetworkProxy();
                    }
                    break;
                }
                AndroidForWorkSession session = (AndroidForWorkSession) this.owner;
                session.commandSender.writeTo((OutputStream) this.argument);
                break;
            }
            case 28: {
                AntivirusImpl antivirus = (AntivirusImpl) this.owner;
                String packageName = (String) this.argument;
                long deadline = SystemClock.elapsedRealtime() + UNINSTALL_WAIT_MS;
                while (SdkUtils.isPackageExisted(antivirus.context, packageName)) {
                    if (SystemClock.elapsedRealtime() >= deadline) {
                        Logger2.write(Log.INFO, Logger2.tag("u"), "Package was not uninstalled: " + packageName, null);
                        return;
                    }
                    try {
                        Thread.sleep(UNINSTALL_POLL_MS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                Logger2.write(Log.INFO, Logger2.tag("u"), "Package uninstalled: " + packageName, null);
                break;
            }
            case 29:
                ((AppInstallationMonitor) this.owner).getController((Context) this.argument);
                break;
            default:
                throw new IllegalStateException("Unknown work profile task kind " + this.kind);
        }
    }
}
