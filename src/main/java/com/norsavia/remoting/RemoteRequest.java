/*
 * Sends one call to an object over a connection. Parameters collect in the inherited ParamsWriter,
 * and prepareDataToSend stamps a header carrying the request id and the target's id and locality.
 * send registers the request with RemoteClient and blocks until a response or error handler stores
 * data through putResult and wakes it. The result is a ParamsReader over that data with a status
 * value in front. post sends with request id 0 and waits for nothing.
 */
package com.norsavia.remoting;

import com.norsavia.remoting.network.IConnection;
import com.norsavia.remoting.protocol.IpcProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Specialized request to use with RemoteClient
 */
public class RemoteRequest extends Request {
	private int mDispatcherThread = 0;
	private IConnection mConn;
	private boolean mErrorFlag = false;
	private ByteBuffer mIncomingData;
	private ObjectId mObjectId;
	private int mRequestId;
	
	public RemoteRequest(RemoteClient client, ObjectId id, IConnection conn, int requestId) {
		super(client); 
		mClient = client;
		mConn = conn;
		mObjectId = id;
		mRequestId = requestId;
	}
	
	/**
	 * Prepare data for transferring
	 * @return
	 */
	private byte[] prepareDataToSend() {
		// Get writer and put header
		IpcProtocol.MessageHeader header = new IpcProtocol.MessageHeader(mRequestId, 0, mObjectId.mId, mObjectId.mLocal);
		mWriter.putHeader(header);
		// Export data from writer
		return mWriter.export();
	}

	private static void throwIllegalCallException(){	    
	    throw new IllegalCallException();
	}
	
	@Override
	public int getRequestId() {
		return mRequestId;
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#notifyError()
	 */
	@Override
	public void notifyError() {
		mErrorFlag = true;
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#post()
	 */
	@Override
	public synchronized void post() {
		// With id 0 the receiver's handleUserRequest sends no response, and nothing is registered
		// in the client's pending map.
		mRequestId = 0;
		byte[] packet = prepareDataToSend();
		mConn.send(packet);
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#putResult(java.nio.ByteBuffer)
	 */
	@Override
	public void putResult(ByteBuffer buf) {
		mIncomingData = buf;
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IRequest#send()
	 */
	@Override
	public synchronized IParamsReader send() {
		return send(null);
	}

	@Override
	public synchronized IParamsReader send(Runnable fightCall) {
		// send must not run on the thread whose id is stored in mDispatcherThread.
		if(Thread.currentThread().getId() == mDispatcherThread){
			throwIllegalCallException();
		}

		byte[] packet = prepareDataToSend();
		// Cleared first, so a wakeup that delivers no data, such as the notify from
		// RemoteClient.shutdown, returns null.
		mIncomingData = null;
		mClient.sendAndWaitResponse(this, packet, fightCall);
		IParamsReader out = null;
		if (mIncomingData != null) {
			// The 12 extra bytes hold three ints: 0, then 4 (Integer.SIZE/8 = 32/8), then 1 on
			// success or 0 after notifyError.
			ByteBuffer buf = ByteBuffer.allocate(mIncomingData.remaining() + 12);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			// Create response prefixed with parameters structure
			buf.putInt(0);
			buf.putInt(Integer.SIZE/8);
			buf.putInt(mErrorFlag ? 0 : 1);
			buf.put(mIncomingData);
			// put left the position at the end, so the reader must start again from the prefix.
			buf.rewind();
			out = new ParamsReader(buf);
		}
		return out;
	}
}
