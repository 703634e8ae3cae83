package app.telephony;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.evvania.KisMainIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service state in roaming, as the telephony service reports it, is stored as the device's roaming flag. */
@RunWith(RobolectricTestRunner.class)
public class RoamingStateTest {

    @Test
    public void roamingServiceStateIsStored() {
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        state.setRoaming(true);

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setServiceState(state);

        assertTrue(KisMainIntents.appComponent.settingsProvider().getGeneralSettings().isDeviceInRoaming());
    }
}
