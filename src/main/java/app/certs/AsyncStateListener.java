package app.certs;

import com.evvania.libadminkit.flow.AsyncState;

/**
 * Told each state a server interaction goes through.
 */
public interface AsyncStateListener {

    void onStateChanged(AsyncState state);
}
