package unnamed;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The old chain: a server's Block reaches the anti-theft facade only while the licence allows it. */
@RunWith(RobolectricTestRunner.class)
public class AntiThiefCommanderTest {

    @Test(timeout = 60000)
    public void unlicensedDeviceQueuesNoBlock() {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        KMSApplication.getAntiThiefFacade().start();

        AppContext.getResourceCache().blockDevice("cmd-1");

        assertFalse(new File(context.getDir("", 0), "at_commands.dat").exists());
    }
}
