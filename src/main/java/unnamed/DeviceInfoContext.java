/*
 * Holds the application context obtained from any given context, plus the device manufacturer read
 * once from Build.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class DeviceInfoContext {
    public static final String manufacturer = Build.MANUFACTURER;
    public final Context appContext;

    public DeviceInfoContext(Context context) {
        // The application context is stored rather than the context passed in.
        this.appContext = context.getApplicationContext();
    }
}
