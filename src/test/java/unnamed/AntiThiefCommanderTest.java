package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.dorrarex.kts.antitheft.LocateCommandTest;
import com.dorrarex.kts.antitheft.QueueItem;
import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The old chain: a server's command reaches the anti-theft facade only while the licence allows it, and its result goes back as its status. */
@RunWith(RobolectricTestRunner.class)
public class AntiThiefCommanderTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    @Test(timeout = 60000)
    public void unlicensedDeviceQueuesNoBlock() {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        EeLicence.trialEnded();
        KMSApplication.getAntiThiefFacade().start();

        AppContext.getResourceCache().blockDevice("cmd-1");

        assertFalse(new File(context.getDir("", 0), "at_commands.dat").exists());
    }

    @Test(timeout = 60000)
    public void locateSendsTheFixAsTheCommandsStatus() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled("gps", true);
        EeLicence.activate();
        KMSApplication.getAntiThiefFacade().start();

        AppContext.getResourceCache().getDeviceLocation("cmd-7");

        CustomCommandStatus status;
        while ((status = (CustomCommandStatus) CustomCommandStatusesStorage.getStatuses().get("cmd-7")) == null) {
            LocateCommandTest.simulateFix(locationManager, 55.75, 37.61);
            Thread.sleep(100);
        }
        String xml = status.getXml("s");
        assertTrue(xml, xml.contains("<cc-status>2</cc-status>") && xml.contains("55.75") && xml.contains("37.61"));
    }

    /** A queue stopped while items wait ends its run and keeps them, instead of reloading them for ever. */
    @Test(timeout = 60000)
    public void stoppedQueueEndsItsRun() throws InterruptedException {
        File file = new File(RuntimeEnvironment.getApplication().getDir("", 0), "stopped_queue.dat");
        AntiThiefQueue queue = new AntiThiefQueue(file, Runnable::run, null) {
            @Override
            protected boolean processItem(QueueItem item) {
                stopped = true;
                return true;
            }
        };
        queue.storeItems(new QueueItem[]{new Item("a"), new Item("b")});

        Thread run = new Thread(queue);
        run.setDaemon(true);
        run.start();
        run.join(10000);

        assertFalse("the run keeps reloading the stopped queue", run.isAlive());
        assertFalse(queue.isEmpty());
    }

    private static final class Item extends QueueItem {
        private final String id;

        Item(String id) {
            this.id = id;
        }

        @Override
        public boolean isNetworkDependant() {
            return false;
        }

        @Override
        protected String getId() {
            return id;
        }
    }
}
