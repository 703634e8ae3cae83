package com.norsavia.remoting;

import android.util.Log;

import com.norsavia.remoting.network.IConnection;
import com.norsavia.remoting.network.IConnectionObserver;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local end of the remoting framework: owns the dispatchers this process offers to the other
 * side, and one {@link RemoteClient} per connection. Incoming messages of a connection are read
 * on a thread of their own, so a caller blocked in a request can receive its answer and the
 * callbacks sent meanwhile.
 */
public class Host implements IConnectionObserver {
    private static final String LOG_TAG = "RemotingHost";

    private final DispatcherHolder mDispatchers;
    private final LocalIdentifiers mIds = new LocalIdentifiers();
    private final Map<IConnection, RemoteClient> mClients = new ConcurrentHashMap<IConnection, RemoteClient>();
    private int mNextLocalId = 1;

    /**
     * @param dispatchers dispatchers shared with other hosts, or null for a host of its own
     */
    public Host(DispatcherHolder dispatchers) {
        mDispatchers = dispatchers != null ? dispatchers : new DispatcherHolder(null);
    }

    /**
     * Binds a connected connection to a new client and starts reading its messages.
     */
    public IFramework connect(final IConnection connection) {
        final RemoteClient client = new RemoteClient(connection, mDispatchers, this, mIds);
        mClients.put(connection, client);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readMessages(connection, client);
            }
        }, "RemotingReader");
        reader.setDaemon(true);
        reader.start();
        return client;
    }

    private void readMessages(IConnection connection, RemoteClient client) {
        try {
            while (mClients.get(connection) == client) {
                byte[] data = connection.recv();
                if (data.length == 0) {
                    // End of stream: the other side has gone.
                    connectionLost(connection);
                    return;
                }
                client.handleDataReceived(data);
            }
        } catch (IOException e) {
            // recv() has already reported the loss through connectionLost.
            Log.w(LOG_TAG, "Connection closed: " + e.getMessage());
        }
    }

    /**
     * Registers a local dispatcher under a new local id.
     */
    public IObject attachDispatcher(IDispatcher dispatcher) {
        ObjectId id;
        synchronized (this) {
            id = new ObjectId(mNextLocalId++, true);
        }
        LocalObject object = new LocalObject(dispatcher, id);
        mIds.associateId(object, id);
        mDispatchers.add(id, dispatcher);
        return object;
    }

    public ObjectId getObjectId(IObject object) {
        return mIds.findId(object);
    }

    /**
     * Shuts every client down and closes its connection.
     */
    public void shutdown() {
        for (Map.Entry<IConnection, RemoteClient> entry : mClients.entrySet()) {
            closeClient(entry.getKey());
        }
    }

    private void closeClient(IConnection connection) {
        RemoteClient client = mClients.remove(connection);
        if (client == null) {
            return;
        }
        client.connectionLost();
        try {
            connection.close();
        } catch (IOException | RuntimeException e) {
            Log.w(LOG_TAG, "Failed to close connection", e);
        }
    }

    @Override
    public void connectionLost(IConnection connection) {
        RemoteClient client = mClients.remove(connection);
        if (client != null) {
            client.connectionLost();
        }
    }

    @Override
    public void connectionError(IConnection connection) {
        closeClient(connection);
    }

    /**
     * For transports that signal readable data instead of being read by the host's thread.
     */
    @Override
    public void dataReceived(IConnection connection) {
        RemoteClient client = mClients.get(connection);
        if (client == null) {
            return;
        }
        try {
            byte[] data = connection.recv();
            if (data.length > 0) {
                client.handleDataReceived(data);
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "Failed to read message", e);
        }
    }

    /**
     * Messages are written synchronously by the requests, so nothing waits to be flushed here;
     * the connection only has to be known.
     */
    @Override
    public void readyToSend(IConnection connection) {
        if (!mClients.containsKey(connection)) {
            Log.w(LOG_TAG, "Ready to send on an unknown connection");
        }
    }

    @Override
    public void connectionAccept(IConnection connection) {
        connect(connection);
    }

    /**
     * A dispatcher of this host seen as an object: its requests are handled in-process.
     */
    private final class LocalObject implements IObject {
        private final IDispatcher mDispatcher;
        private final ObjectId mId;

        LocalObject(IDispatcher dispatcher, ObjectId id) {
            mDispatcher = dispatcher;
            mId = id;
        }

        @Override
        public IRequest createRequest() {
            return new LocalRequest(mDispatcher, Host.this);
        }

        @Override
        public void release() {
            if (mDispatchers.releaseDispatcher(mId)) {
                mIds.removeItem(mId);
            }
        }
    }
}
