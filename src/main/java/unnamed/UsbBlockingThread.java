/*
 * Background thread that waits for USB tethering interfaces to appear and records them in its
 * listener's list of connected devices.
 */
package unnamed;

import android.content.Context;

import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.UsbConnectionListener;
import com.evvania.kmsshared.Utils;

import java.util.Arrays;

public final class UsbBlockingThread extends Thread {

    private UsbConnectionListener listener;

    public UsbBlockingThread(UsbConnectionListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        long id = Thread.currentThread().getId();
        String msg = "block usb thread id = " + String.valueOf(id);
        KMSLog.log("KMS", msg);

        Context context = UsbConnectionListener.getContext(listener);
        // With no context the thread ends at once. Otherwise it polls up to 20 times, 500 ms apart
        // (about 10 seconds in all), and stops at the first non-empty result.
        if (context != null) {
            int i = 0;
            do {
                if (i >= 20) {
                    return;
                }
                String[] availTether = Utils.tetherInterfaces(context, true);
                if (availTether.length != 0) {
                    // Add all devices to list
                    UsbConnectionListener.getConnectedDevices(listener).addAll(Arrays.asList(availTether));
                    break;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException exc) {
                    // An interrupt is logged and polling continues; the attempt still counts
                    // toward the 20.
                    KMSLog.logException(exc);
                }
                i++;
            } while (true);
        }
    }
}
