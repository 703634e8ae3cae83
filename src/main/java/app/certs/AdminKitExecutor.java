package app.certs;

import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

import protocol.HeartbeatSession;

/**
 * One exchange with the administration server run in a heartbeat session: it reports its states
 * while it runs and ends with a result or a failure.
 */
public interface AdminKitExecutor<T> {

    T execute(HeartbeatSession session) throws IOException;

    void reportState(AsyncState state);

    void onSuccess(Object result);

    void onFailure(IOException e);
}
