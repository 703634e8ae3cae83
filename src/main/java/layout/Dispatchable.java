package layout;

import java.io.Serializable;

/**
 * Takes events handed on by type, each with the data that goes with it.
 */
public interface Dispatchable {
    void onEvent(int type, Serializable data);
}
