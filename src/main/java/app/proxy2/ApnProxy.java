package app.proxy2;

import android.content.Context;
import android.net.Uri;

public final class ApnProxy extends ProxyBase {

    private static final Uri ANDROID_PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public ApnProxy(Context context) {
        super(context);
    }

    /**
     * Only clears paused, holding this instance's lock while it does so.
     */
    public final synchronized void stop() {
        this.paused = false;
    }
}
