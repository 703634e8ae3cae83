/*
 * Watches ordered broadcasts that carry a package-name array. When one of the names is this
 * application's own package, it sets result code 0 and aborts the broadcast, so receivers later in
 * the order never get it. Unordered broadcasts are left untouched.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;

public final class OrderedPackageAbortReceiver extends BroadcastReceiver {
    private KMSApplication application;

    public OrderedPackageAbortReceiver(KMSApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(this.isOrderedBroadcast()) {
            String[] packages = intent.getStringArrayExtra("android.intent.extra.PACKAGES");

            // Abort the broadcast when it targets this application's own package
            for(String packageName : packages) {
                if(packageName.equals(this.application.getApplicationInfo().packageName)) {
                    // The result code is set before aborting so the sender reads 0 as the outcome.
                    this.setResultCode(0);
                    this.abortBroadcast();
                    break;
                }
            }
        }

    }
}
