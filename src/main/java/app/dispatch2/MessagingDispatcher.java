package app.dispatch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Background sync of the push registration: once the network is up it asks messaging for the
 * registration token, which registers the device when it has no token yet.
 */
public final class MessagingDispatcher implements Runnable {
    public final Object messaging;
    public final Context context;

    public MessagingDispatcher(FirebaseMessaging messaging, Context context) {
        this.messaging = messaging;
        this.context = context.getApplicationContext();
    }

    /** True when a network connection is up. */
    public boolean isReady() {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void run() {
        if (isReady()) {
            ((FirebaseMessaging) this.messaging).getToken();
        }
    }
}
