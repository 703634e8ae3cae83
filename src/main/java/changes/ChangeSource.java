package changes;

import com.evvania.libadminkit.flow.AsyncState;

import java.io.IOException;

/**
 * One exchange with the administration server seen from its owner: told each state it goes
 * through, then either its result or the failure that ended it.
 */
public interface ChangeSource {
    void onStateChanged(AsyncState state);

    void onError(IOException e);

    void onResult(Object result);
}
