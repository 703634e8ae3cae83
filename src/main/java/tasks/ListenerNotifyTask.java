package tasks;

import foreground.ForegroundStateListener;

/**
 * Tells a listener a state on the thread the task runs on. Kind 1 tells a foreground listener
 * whether the app is in the foreground (1) or not (0).
 */
public final class ListenerNotifyTask implements Runnable {
    public final Object listener;
    public final int state;
    public final int kind;

    public ListenerNotifyTask(Object listener, int state, int kind) {
        this.listener = listener;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ForegroundStateListener) listener).onForegroundStateChanged(state);
                return;
            default:
                throw new IllegalStateException("Unknown task kind: " + kind);
        }
    }
}
