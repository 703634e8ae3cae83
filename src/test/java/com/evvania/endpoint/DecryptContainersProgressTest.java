package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;

import com.evvania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DecryptContainersProgressTest {

    /**
     * The decrypt screen starts the containers' decryption; with no active container there is
     * nothing to decrypt and the screen ends showing the finished result.
     */
    @Test(timeout = 60000)
    public void decryptionWithoutContainersEndsFinished() throws Exception {
        KesDecryptContainersProgressActivity activity = Robolectric.buildActivity(KesDecryptContainersProgressActivity.class).setup().get();
        String finished = activity.getString(R.string.str_decrypt_status_finished);
        for (int i = 0; i < 300 && !finished.contentEquals(activity.titleView.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(finished, activity.titleView.getText().toString());
        assertEquals(finished, activity.statusView.getText().toString());
        assertEquals(100, activity.progressBar.getProgress());
    }
}
