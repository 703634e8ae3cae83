package transition;

import androidx.transition.Transition;

/**
 * One kind of transition notification: delivers it to a listener.
 */
public interface ActionRequester {
    void onTransitionEvent(WorkProfileHost host, Transition transition, boolean isReverse);
}
