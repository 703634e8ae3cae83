package callback;

import java.io.Serializable;

/**
 * Told of an event by its id, with the state that goes with it.
 */
public interface PayloadCallback {
    void onPayload(int eventId, Serializable state);
}
