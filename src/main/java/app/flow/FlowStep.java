package app.flow;

import app.commands.AdminSession;

import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

/**
 * One request of a Security Center sync flow: run in a session, with progress, failure and the
 * result reported back.
 */
public interface FlowStep {
    Object execute(AdminSession session) throws IOException;

    void onStateChanged(AsyncState state);

    void onError(IOException error);

    void onResult(Object result);
}
