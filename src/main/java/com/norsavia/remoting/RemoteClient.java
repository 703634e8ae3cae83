package com.norsavia.remoting;

import com.norsavia.remoting.network.IConnection;
import com.norsavia.remoting.protocol.IpcProtocol;
import com.norsavia.remoting.protocol.ResponseBuilder;
import com.norsavia.remoting.protocol.ResponseReader;
import com.norsavia.remoting.protocol.WrongCastException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Specific client to use in RPC scheme
 */
public class RemoteClient implements IFramework {
	private static final String LOG_TAG = "RemoteClient";

	/**
	 * Connection with other side
	 */
	private IConnection mConn = null;
	
	/**
	 * Request counter
	 */
	private int mRequestCounter = 1; // 0 means 'no request id'
	
	private int mLocalId = 1;
	
	/**
	 * Map of requests waiting for responses
	 */
	private HashMap<Integer, IRequest> mRequests = new HashMap<Integer, IRequest>();
	private HashMap<Integer, Object> mClientRequests = new HashMap<Integer, Object>();
	private ProxyObject mCreateResult;
	
	private RemoteIdentifiers mIds;
	private DispatcherHolder mDispatcherHolder;
	private Serializer mSerializer = new Serializer(this);

	private Host mHost;

	/**
	 * Constructor
	 * @param connection
	 * @param dispatchers
	 */
	public RemoteClient(IConnection connection, DispatcherHolder dispatchers, Host host, LocalIdentifiers hostIds) {
		mConn = connection;
		mDispatcherHolder = new DispatcherHolder(dispatchers);
		mIds = new RemoteIdentifiers(hostIds);
		mHost = host;
	}
	
	/**
	 * Create instance of IObject and return response
	 * @param className
	 * @param header 
	 */
	private void createInstanceAndReply(String className, IpcProtocol.MessageHeader header) {
		IDispatcher inst = null;
		try {
			Class<?> cls = Class.forName(className, false, RemoteClient.class.getClassLoader());
			if (IDispatcher.class.isAssignableFrom(cls)) {
				inst = (IDispatcher) cls.newInstance();
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (inst != null) {
			// Create ID which will be associated with IObject of created instance
			int localId = getNewLocalId();
			ObjectId objectId = new ObjectId(localId, false);
			// Create IObject
			RemoteObject remoteObject = new RemoteObject(inst);
			// Associate object and id
			mIds.associateId(remoteObject, objectId);
			// Add dispatcher to list
			mDispatcherHolder.add(objectId, inst);
			// Reply with IObject
			ParamsWriter writer = new ParamsWriter(this);
			IpcProtocol.MessageHeader replyHeader = new IpcProtocol.MessageHeader(header.mRequestId,
					1, 0, false);
			writer.putHeader(replyHeader);
			writer.putObject(remoteObject);
			mConn.send(writer.export());
		} else {
			// Reply with error
			sendError(header, 1);
		}
	}

	private synchronized int getNewLocalId() {
		return mLocalId++;
	}
	
	private synchronized int getNextRequestId() {
		return mRequestCounter++;
	}
	
	/**
	 * @param data
	 * @param header 
	 */
	private void handleError(ByteBuffer data, IpcProtocol.MessageHeader header) {
		if (mClientRequests.get(header.mRequestId) != null) {
			processClientError(data, header);
		} else {
			processUserError(data, header);
		}
	}

	/**
	 * @param data
	 * @param header
	 */
	private void handleRequest(ByteBuffer data, IpcProtocol.MessageHeader header) {
		if (header.mObjectId == 0) {
			processClientRequest(data, header);
		} else {
			handleUserRequest(data, header);
		}
	}

	/**
	 * @param data
	 * @param header
	 */
	private void handleResponse(ByteBuffer data, IpcProtocol.MessageHeader header) {
		if (mClientRequests.get(header.mRequestId) != null) {
			processClientResponse(data, header);
		} else {
			processUserResponse(data, header);
		}
	}

	private void handleUserRequest(ByteBuffer data, IpcProtocol.MessageHeader header) {
		ObjectId objectId = new ObjectId(header.mObjectId, header.mLocal);
		IDispatcher dispatcher = mDispatcherHolder.findDispatcher(objectId);
		
		if (dispatcher == null) {
			sendError(header, 0);
		} else {
			ParamsWriter response = new ParamsWriter(this);
			
			ParamsReader reader = new ParamsReader(data);
			dispatcher.handleEvent(reader, response);
			
			if (header.mRequestId != 0) {
				response.putHeader(new IpcProtocol.MessageHeader(header.mRequestId,
						1, header.mObjectId, header.mLocal));
				
				byte[] out = response.export();
				mConn.send(out);
			}
		}
	}
	
	private void processClientError(ByteBuffer data, IpcProtocol.MessageHeader header) {
		// Check if we got response for createInstance request
		Object notifyEvent = mClientRequests.get(header.mRequestId);
		if (notifyEvent != null) {
			mCreateResult = null;
			try {
				ParamsReader reader = new ParamsReader(data);
				int type = reader.getInt();
				if (type == 1)
					mCreateResult = null;
				mClientRequests.remove(header.mRequestId);
			} catch (WrongCastException e) {
				e.printStackTrace();
			} finally {
				// Mark waitable event as unlocked and exit
				synchronized (notifyEvent) {
					notifyEvent.notify();
				}
			}
		}
	}
	
	/**
	 * Handle client requests
	 * @param data
	 * @param header
	 */
	private void processClientRequest(ByteBuffer data, IpcProtocol.MessageHeader header) {
		try {
			// Get required action
			ParamsReader reader = new ParamsReader(data);
			int cmd = reader.getInt();
			switch (cmd) {
				case 0:
					String className = reader.getString();
					createInstanceAndReply(className, header);
					break;
				case 1:
					ObjectId objectId = reader.getObject();
					removeDispatcher(objectId);
					break;
			}
		} catch (WrongCastException e) {
			e.printStackTrace();
		}
	}
	
	private void processClientResponse(ByteBuffer data, IpcProtocol.MessageHeader header) {
		// Check if we got response for createInstance request
		Object notifyEvent = null;
		synchronized (mClientRequests) {
			notifyEvent = mClientRequests.get(header.mRequestId);
		}
		if (notifyEvent != null) {
			mCreateResult = null;
			try {
				ParamsReader reader = new ParamsReader(data);
				ObjectId id = reader.getObject();
				mCreateResult = new ProxyObject(this, id);
				mClientRequests.remove(header.mRequestId);
			} catch (WrongCastException e) {
				e.printStackTrace();
			} finally {
				// Mark waitable event as unlocked and exit
				synchronized (notifyEvent) {
					notifyEvent.notify();
				}
			}
		}
	}
	
	private void processUserError(ByteBuffer data, IpcProtocol.MessageHeader header) {
		IRequest request = mRequests.get(header.mRequestId);
		if (request != null) {
			// Notify waiting side about response
			mRequests.remove(header.mRequestId);
			request.putResult(data);
			request.notifyError();
			synchronized (request) {
				request.notify();
			}
		}
	}

	private void processUserResponse(ByteBuffer data, IpcProtocol.MessageHeader header) {
		IRequest request = null; 
		synchronized (mRequests) {
			request = mRequests.get(header.mRequestId);
		}
		if (request != null) {
			synchronized (request) {
				mRequests.remove(header.mRequestId);
				// Notify waiting side about response
				request.putResult(data);
				request.notify();
			}
		}
	}
	
	private void removeDispatcher(ObjectId objectId) {
		mDispatcherHolder.releaseDispatcher(objectId);
		mIds.removeItem(objectId);
	}
	
	/**
	 * Send error response to specified request
	 * @param header
	 * @param errorCode
	 */
	private void sendError(IpcProtocol.MessageHeader header, int errorCode) {
		IpcProtocol.ErrorResponse response = ResponseBuilder.createErrorResponse(header.mRequestId,
				errorCode, header.mObjectId, header.mLocal);
        mConn.send(mSerializer.serialize(response.serialize()));
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IFramework#attachDispatcher(com.norsavia.remoting.IDispatcher)
	 */
	@Override
	public IObject attachDispatcher(IDispatcher dispatcher) {
		return new RemoteObject(dispatcher);
	}
	
	/**
	 * Called when connection with other side is lost
	 */
	public void connectionLost() {
		shutdown();
	}
	
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IFramework#createInstance(java.lang.String)
	 */
	@Override
	public synchronized IObject createInstance(String className) {
		ProxyObject ret = null;
		int requestId = getNextRequestId();
		ParamsWriter writer = new ParamsWriter(this);
		IpcProtocol.MessageHeader header = new IpcProtocol.MessageHeader(requestId, 0, 0, false);
		Object tmpLock = new Object();
		synchronized (tmpLock)
		{
			try {
				writer.putHeader(header);
				writer.putInt(0);
				writer.putString(className);
				byte[] out = writer.export();
				synchronized (mClientRequests) {
					mClientRequests.put(requestId, tmpLock);
					mConn.send(out);
				}
				tmpLock.wait();
				ret = mCreateResult;
				if (ret != null) {
					// TODO: do we need this? Will IDs be reused?
					mIds.associateId(ret, ret.getId());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Create request addressed to object with specified id
	 * @param id
	 */
	public Request createRequest(ObjectId id) {
		return new RemoteRequest(this, id, mConn, getNextRequestId());
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			shutdown();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Find IObject by id in internal map
	 * @param id
	 * @return Instance of IObject or null if no object is registered with this id
	 */
	public IObject findIObject(ObjectId id) {
		return mIds.findObject(id);
	}
	
	/**
	 * Find ID of specified IObject
	 * @param object
	 * @return Instance of ID or null if object is not registered
	 */
	public ObjectId getObjectId(IObject object) {
		return mIds.findId(object);
	}
	
	/**
	 * Process incoming data
	 * @param data Incoming data
	 */
	public void handleDataReceived(byte[] data) {
		IpcProtocol.MessageHeader header = new IpcProtocol.MessageHeader();
		ByteBuffer buf = ByteBuffer.wrap(data);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int res = ResponseReader.readHeader(header, buf);
		if (res == 0) {
			
		}
		switch (header.mType) {
			case 0:
				handleRequest(buf, header);
				break;
			case 1:
				handleResponse(buf, header);
				break;
			case 2:
				handleError(buf, header);
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IFramework#processMessages()
	 */
	@Override
	public void processMessages() {
		// Nothing to do here
	}

	/**
	 * Retain mapped object. If object isn't mapped - do nothing
	 * @param obj Object to retain
	 */
	public void retainObject(IObject obj) {
		ObjectId id = mHost.getObjectId(obj);
		if (id != null) {
			mDispatcherHolder.retainObject(id);
		}
	}
	
	/**
	 * Send packet and block until response for request arrives
	 */
	public void sendAndWaitResponse(IRequest request, byte[] packet, Runnable beforeWaitCall) {
		synchronized (mRequests) {
			mRequests.put(request.getRequestId(), request);
			mConn.send(packet);
		}
		if (beforeWaitCall != null) {
			beforeWaitCall.run();
		}
		synchronized (request) {
			try {
				request.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IFramework#shutdown()
	 */
	@Override
	public void shutdown() {
		if (mDispatcherHolder != null) {
			for (Map.Entry<Integer, Object> entry : mClientRequests.entrySet()) {
				Object obj = entry.getValue();
				synchronized (obj) {
					obj.notify();
				}
			}
			for (Map.Entry<Integer, IRequest> entry : mRequests.entrySet()) {
				Object obj = entry.getValue();
				synchronized (obj) {
					obj.notify();
				}
			}
			mDispatcherHolder = null;
		}
	}
}
