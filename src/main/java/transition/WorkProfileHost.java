package transition;

import androidx.transition.Transition;

/**
 * Receives the stages of a transition.
 */
public interface WorkProfileHost {
    void onTransitionStarted(Transition transition);

    void onTransitionEnded(Transition transition);

    void onTransitionCanceled(Transition transition);

    void onPaused();

    void onResumed();
}
