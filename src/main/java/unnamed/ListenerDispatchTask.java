/*
 * When run, delivers one stored event to the host runner's handler, but skips delivery once the
 * host activity is finishing.
 */
package unnamed;

final class ListenerDispatchTask implements Runnable {
    private ActivityRunner host;
    private Event2 event;

    ListenerDispatchTask(ActivityRunner activityRunner, Event2 event2) {
        this.host = activityRunner;
        this.event = event2;
    }

    @Override
    public final void run() {
        if (!this.host.activity.isFinishing()) {
            this.host.handler.onEvent(this.event);
        }
    }
}
