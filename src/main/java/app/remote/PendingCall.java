/*
 * Wait slot for a blocking create call: the waiter sleeps on lock until done is set, then reads
 * reply.
 */
package app.remote;

public final class PendingCall {
    public final Object lock;
    public volatile RemoteStub reply;
    public boolean done;

    public PendingCall(Object lock) {
        this.lock = lock;
        this.reply = null;
        this.done = false;
    }
}
