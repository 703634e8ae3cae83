package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    /** A flagged pending result is failed with the status given to notifyCallbacks. */
    @Test
    @SuppressWarnings("unchecked")
    public void notifyCallbacksFailsFlaggedPendingResult() {
        SharedState state = new SharedState(0);
        BasePendingResult<Status> pending = new BasePendingResult<Status>(Looper.getMainLooper()) {
            @Override
            protected Status createFailedResult(Status status) {
                return status;
            }
        };
        ((Map<Object, Boolean>) state.first).put(pending, true);

        state.notifyCallbacks(false, new Status(CommonStatusCodes.NETWORK_ERROR));

        List<Status> failures = new ArrayList<>();
        pending.addStatusListener(failures::add);
        assertTrue(pending.isReady());
        assertEquals(CommonStatusCodes.NETWORK_ERROR, failures.get(0).getStatusCode());
    }
}
