// Stand-in for KeyedAppStatesService of androidx.enterprise:enterprise-feedback (not served): the
// bound service that receives keyed app states sent by other apps' KeyedAppStatesReporter and
// hands them to a(states).
package androidx.enterprise.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import j0.a_2;

public abstract class KeyedAppStatesService extends Service {
    static final int WHAT_STATE = 1;
    static final int WHAT_IMMEDIATE_STATE = 2;
    static final String APP_STATES = "androidx.enterprise.feedback.APP_STATES";
    static final String APP_STATE_KEY = "androidx.enterprise.feedback.APP_STATE_KEY";
    static final String APP_STATE_SEVERITY = "androidx.enterprise.feedback.APP_STATE_SEVERITY";
    static final String APP_STATE_MESSAGE = "androidx.enterprise.feedback.APP_STATE_MESSAGE";
    static final String APP_STATE_DATA = "androidx.enterprise.feedback.APP_STATE_DATA";

    private Messenger messenger;

    /** Called on the main thread with the states of one message; all from the same package. */
    public abstract void a(Collection<a_2> states);

    @Override
    public void onCreate() {
        super.onCreate();
        messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_STATE || msg.what == WHAT_IMMEDIATE_STATE) {
                    a(readStates(msg));
                } else {
                    super.handleMessage(msg);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private List<a_2> readStates(Message msg) {
        List<a_2> states = new ArrayList<>();
        Bundle data = msg.getData();
        ArrayList<Bundle> bundles = data == null ? null : data.getParcelableArrayList(APP_STATES);
        if (bundles == null) {
            return states;
        }
        String packageName = getPackageManager().getNameForUid(msg.sendingUid);
        long now = System.currentTimeMillis();
        for (Bundle bundle : bundles) {
            String key = bundle.getString(APP_STATE_KEY);
            if (key == null) {
                continue;
            }
            states.add(new a_2(packageName, now, key, bundle.getInt(APP_STATE_SEVERITY),
                    bundle.getString(APP_STATE_MESSAGE), bundle.getString(APP_STATE_DATA)));
        }
        return states;
    }
}
