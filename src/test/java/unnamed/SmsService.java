package unnamed;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;

import org.robolectric.shadows.ShadowServiceManager;

/**
 * The phone's SMS service, which Robolectric lacks: SmsManager asks it for the SIM and the format
 * to send with.
 */
final class SmsService {

    private SmsService() {
    }

    static void install() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
            @Override
            public int getPreferredSmsSubscription() {
                return 1;
            }

            @Override
            public boolean isImsSmsSupportedForSubscriber(int subId) {
                return false;
            }
        });
    }
}
