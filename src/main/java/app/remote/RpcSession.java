/*
 * Runs one RPC connection over a channel in both directions. createRemote blocks on a PendingCall
 * kept in pendingReplies, and sendAndWait blocks on a PendingRequest kept in pendingCalls, both
 * keyed by ids from allocateCallId. Incoming replies are routed by call id through dispatchReply,
 * completeCall and completeCallFlagged, which fill the slot and wake the waiter. exportInstance
 * registers a new handler under a fresh id and answers with a reference. release marks the session
 * closed and wakes both kinds of waiter.
 */
package app.remote;

import android.util.SparseArray;
import app.antivirus3.PipeCopier;
import app.bridge.CompositeCallback;
import app.dispatchers.DispatcherEntry;
import app.messaging.NotificationHelper;
import app.updater2.ByteBufferHandler;
import app.util2.SharedState;
import app.monitor.MonitorHandle;
import com.norsavia.remoting.protocol.WrongCastException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import protocol.MessageHeader;
import storage3.Releasable;

public final class RpcSession implements Releasable {
    /**
     * Calls waiting in sendAndWait, keyed by call id; completeCall or completeCallFlagged removes
     * each one when its reply arrives.
     */
    public final SparseArray<PendingRequest> pendingCalls = new SparseArray<>();
    /**
     * createRemote waiters keyed by call id; dispatchReply looks here first before treating a
     * reply as a PendingRequest reply.
     */
    public final SparseArray<PendingCall> pendingReplies = new SparseArray<>();
    public final NotificationHelper outMessage = new NotificationHelper();
    public final ByteBufferHandler inMessage = new ByteBufferHandler(22, false);
    public final MessageHeader header = new MessageHeader();
    public final ObjectId rootId = new ObjectId(0, false);
    public final MonitorHandle address;
    /**
     * Set to null by release; sendAndWait and removeRef check it to tell that the session is
     * closed.
     */
    public SharedState refTable;
    public final ChainedRefTable localRefs;
    /**
     * Starts at 1, so allocateCallId never hands out 0, the id that send uses.
     */
    public int nextCallId = 1;
    public int nextRefId = 1;
    public final RemoteHost host;

    public RpcSession(MonitorHandle address, SharedState remoteTable, RemoteHost host, CompositeCallback target) {
        this.address = address;
        SharedState refs = new SharedState();
        refs.first = new ConcurrentHashMap<>();
        refs.second = remoteTable;
        this.refTable = refs;
        this.localRefs = new ChainedRefTable(target);
        this.host = host;
    }

    /**
     * Accepts null so release can pass any slot; done is set under the lock before notify, so a
     * waiter testing done inside that lock cannot miss the wakeup.
     */
    public static void signal(PendingCall pending) {
        if (pending != null) {
            synchronized (pending.lock) {
                pending.done = true;
                pending.lock.notify();
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void release() {
        // refTable doubles as the open flag: nulling it first makes a second release, such as the
        // one from finalize, a no-op, and ends the wait loop in sendAndWait.
        if (this.refTable != null) {
            this.refTable = null;
            int i;
            synchronized (this.pendingReplies) {
                for (i = this.pendingReplies.size() - 1; i >= 0; i--) {
                    signal(this.pendingReplies.valueAt(i));
                }
            }
            synchronized (this.pendingCalls) {
                for (i = this.pendingCalls.size() - 1; i >= 0; i--) {
                    PendingRequest req = this.pendingCalls.valueAt(i);
                    synchronized (req) {
                        req.notify();
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the session, the same monitor that guards nextRefId; the first call returns
     * 1, the next 2.
     */
    public final synchronized int allocateCallId() {
        return this.nextCallId++;
    }

    public final RemoteStub createRemote(String className) {
        int callId = allocateCallId();
        NotificationHelper msg = new NotificationHelper(this);
        MessageHeader hdr = new MessageHeader(callId, 0, false);
        Object lock = new Object();
        msg.source = hdr;
        msg.writeInt(0);
        msg.writeString(className);
        ByteBuffer data = msg.serializeHeader();
        PendingCall pending = new PendingCall(lock);
        // Registered before sending, so a reply that arrives at once still finds its slot.
        synchronized (this.pendingReplies) {
            this.pendingReplies.put(callId, pending);
        }
        this.address.send(data);
        synchronized (lock) {
            // Interrupts are swallowed; only signal, called from dispatchReply or release, ends
            // this wait.
            while (!pending.done) {
                try {
                    lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        RemoteStub stub = pending.reply;
        // reply stays null when the reply could not be read as an object id or the session was
        // released first.
        if (stub == null) {
            throw new RuntimeException("Failed to create instance of ".concat(className));
        }
        synchronized (this.pendingReplies) {
            this.pendingReplies.remove(callId);
        }
        this.localRefs.putEntry(stub, stub.objectId);
        return stub;
    }

    public final void removeRef(ObjectId objectId) {
        SharedState refs = this.refTable;
        if (refs != null) {
            ConcurrentHashMap map = (ConcurrentHashMap) refs.first;
            DispatcherEntry ref = (DispatcherEntry) map.get(objectId);
            if (ref != null) {
                // Counts down one reference: at 2 the entry stays with count 1, at 1 it reaches 0
                // and is removed.
                int count = ref.refCount - 1;
                ref.refCount = count;
                if (count == 0) {
                    map.remove(objectId);
                }
            }
        }
        // Runs even after release; findKey resolves ids flagged local through the host table and
        // others through this one, and the object found is removed from this table's map.
        ChainedRefTable refTable = this.localRefs;
        synchronized (refTable) {
            ((HashMap) refTable.target).remove(refTable.findKey(objectId));
        }
    }

    public final void exportInstance(String className, MessageHeader hdr) {
        Object instance = null;
        try {
            // Loads without running static initialisers; a missing class, a non-RequestHandler
            // class or a failing constructor all leave instance null and end in the exception
            // below.
            Class<?> type = Class.forName(className, false, RpcSession.class.getClassLoader());
            if (RequestHandler.class.isAssignableFrom(type)) {
                instance = type.newInstance();
            }
        } catch (Exception ignored) {
        }
        if (instance instanceof RequestHandler) {
            int refId;
            synchronized (this) {
                refId = this.nextRefId++;
            }
            ObjectId objectId = new ObjectId(refId, false);
            LocalRef ref = new LocalRef();
            this.localRefs.putEntry(ref, objectId);
            this.refTable.registerDispatcher(objectId, (RequestHandler) instance);
            NotificationHelper msg = this.outMessage;
            msg.holder = this;
            ByteBuffer buf = (ByteBuffer) msg.target;
            ((Buffer) buf).position(24);
            MessageHeader outHeader = this.header;
            // The reply reuses the request's call id, which is how replies are matched to waiting
            // calls.
            int callId = hdr.callId;
            outHeader.version = 1;
            outHeader.type = 1;
            outHeader.objectNumber = 0;
            outHeader.objectLocal = false;
            outHeader.callId = callId;
            msg.source = outHeader;
            msg.writeObject(ref);
            this.address.send(msg.serializeHeader());
            return;
        }
        throw new IllegalStateException("Requested class " + className + " not found");
    }

    public final void completeCall(ByteBuffer data, MessageHeader hdr) {
        PendingRequest req;
        // The entry is found and removed under the table lock, and the reply is stored outside it;
        // an unknown call id is ignored.
        synchronized (this.pendingCalls) {
            int idx = this.pendingCalls.indexOfKey(hdr.callId);
            if (idx >= 0) {
                req = this.pendingCalls.valueAt(idx);
                this.pendingCalls.removeAt(idx);
            } else {
                req = null;
            }
        }
        if (req != null) {
            // replyBuffer is set before notify, so the woken loop in sendAndWait sees it non-null
            // and exits.
            req.setReply(data);
            synchronized (req) {
                req.notify();
            }
        }
    }

    public final void completeCallFlagged(ByteBuffer data, MessageHeader hdr) {
        PendingRequest req;
        synchronized (this.pendingCalls) {
            int idx = this.pendingCalls.indexOfKey(hdr.callId);
            if (idx >= 0) {
                req = this.pendingCalls.valueAt(idx);
                this.pendingCalls.removeAt(idx);
            } else {
                req = null;
            }
        }
        if (req != null) {
            // Set before setReply, so the ready word in the prefix becomes 0 instead of 1.
            req.ready = true;
            req.setReply(data);
            synchronized (req) {
                req.notify();
            }
        }
    }

    public final void dispatchReply(ByteBuffer data, MessageHeader hdr) {
        PendingCall pending;
        synchronized (this.pendingReplies) {
            pending = this.pendingReplies.get(hdr.callId);
        }
        if (pending == null) {
            completeCall(data, hdr);
        } else try {
            ByteBufferHandler buf = this.inMessage;
            buf.target = data;
            // Reads an object id with the shared reader; a WrongCastException leaves reply null,
            // which createRemote turns into an exception.
            ObjectId objId = buf.readHeader(true);
            pending.reply = new RemoteStub(this, objId);
        } catch (WrongCastException ignored) {
        } finally {
            signal(pending);
        }
    }

    public final void sendAndWait(PendingRequest req, ByteBuffer data, PipeCopier pipe) {
        synchronized (this.pendingCalls) {
            this.pendingCalls.put(req.callId, req);
        }
        this.address.send(data);
        if (pipe != null) {
            pipe.run();
        }
        synchronized (req) {
            // Ends when a reply is stored or the session is released; interrupts are swallowed.
            while (req.replyBuffer == null && this.refTable != null) {
                try {
                    req.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
