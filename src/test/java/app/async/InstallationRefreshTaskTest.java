package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.installations.a_2;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationRefreshTaskTest {
    /** A forced refresh renews an auth token that has not expired yet. */
    @Test(timeout = 60000)
    public void forcedRefreshRenewsUnexpiredToken() {
        FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder()
                        .setApplicationId("1:123456789012:android:0123456789abcdef")
                        .setApiKey("AIzaSyA-test-key-0123456789abcdefghijk")
                        .setProjectId("refresh-test")
                        .build(),
                "refresh-test");
        a_2 installations = new a_2(app);
        long now = installations.d.currentTimeInSecs();
        installations.f(PersistedInstallationEntry.INSTANCE
                .withRegisteredFid("fid-1", "refresh-1", now, "token-1", 7 * 24 * 3600L));

        new TaskRunnable(installations, 0, true).run();

        PersistedInstallationEntry entry = installations.c.readPersistedInstallationEntryValue();
        assertEquals("fid-1", entry.getFirebaseInstallationId());
        assertNotEquals("token-1", entry.getAuthToken());
    }
}
