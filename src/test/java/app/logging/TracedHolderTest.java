package app.logging;

import static org.junit.Assert.assertSame;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The traced OkHttp callback: the request's outcome reaches the callback it wraps. */
@RunWith(RobolectricTestRunner.class)
public class TracedHolderTest {
    private final Object[] received = new Object[1];
    private final Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            received[0] = e;
        }

        @Override
        public void onResponse(Call call, Response response) {
            received[0] = response;
        }
    };
    private final Request request = new Request.Builder().url("http://localhost/ping").build();
    private final Call call = new OkHttpClient().newCall(request);

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void failedRequestReachesTheWrappedCallback() {
        TracedHolder holder = new TracedHolder(callback, TransportManager.getInstance(), new Timer(), 0L);
        IOException error = new IOException("connection refused");

        holder.onFailure(call, error);

        assertSame(error, received[0]);
    }

    @Test
    public void responseReachesTheWrappedCallback() throws IOException {
        TracedHolder holder = new TracedHolder(callback, TransportManager.getInstance(), new Timer(), 0L);
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").build();

        holder.onResponse(call, response);

        assertSame(response, received[0]);
    }
}
