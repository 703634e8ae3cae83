/*
 * Process-level registry of locally served objects and of open sessions. createStub gives a
 * handler a fresh id flagged local and records it twice: stub to id in localTable, and id to
 * handler in remoteTable. Every session opened here chains its own tables over these two.
 * openSession starts one thread per channel running the session, and closeSession releases that
 * session and forgets the channel.
 */
package app.remote;

import app.bridge.CompositeCallback;
import app.dispatch.TaggedTask;
import app.util2.SharedState;
import app.monitor.MonitorHandle;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteHost {
    public final CompositeCallback localTable = new CompositeCallback(20);
    public final SharedState remoteTable = new SharedState(18);
    public final HashMap<MonitorHandle, Thread> threads = new HashMap<>();
    public final HashMap<MonitorHandle, RpcSession> sessions = new HashMap<>();
    public final Object lock = new Object();
    public final AtomicInteger idCounter = new AtomicInteger();

    public final RpcSession openSession(MonitorHandle channel) {
        RpcSession session = new RpcSession(channel, remoteTable, this, localTable);
        Thread thread = new Thread(new TaggedTask(channel, session));
        // Both channel maps are only touched while holding lock.
        synchronized (lock) {
            threads.put(channel, thread);
            sessions.put(channel, session);
        }
        thread.start();
        return session;
    }

    public final void closeSession(MonitorHandle channel) {
        synchronized (lock) {
            RpcSession session = sessions.get(channel);
            if (session != null) {
                session.release();
                // The thread is only dropped from the map; nothing here stops it.
                sessions.remove(channel);
                threads.remove(channel);
            }
        }
    }

    public final RemoteStub createStub(RequestHandler handler) {
        // incrementAndGet makes the first id 1, then 2, 3 and so on.
        int id = idCounter.incrementAndGet();
        ObjectId objectId = new ObjectId(id, true);
        RemoteStub stub = new RemoteStub();
        stub.objectId = objectId;
        stub.session = this;
        this.localTable.putEntry(stub, objectId);
        this.remoteTable.registerDispatcher(objectId, handler);
        return stub;
    }
}
