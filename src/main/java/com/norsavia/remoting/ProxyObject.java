/*
 * Stands in for an object on the other side of a RemoteClient connection; every request it makes
 * is addressed by its stored ObjectId.
 */
package com.norsavia.remoting;

public class ProxyObject implements IObject {
	private ObjectId mId;
	private RemoteClient mRemoteClient;

	public ProxyObject(RemoteClient remoteClient, int dispatcherId, boolean local) {
		mRemoteClient = remoteClient;
		mId = new ObjectId(dispatcherId, local);
	}

	public ProxyObject(RemoteClient remoteClient, ObjectId id) {
		mRemoteClient = remoteClient;
		mId = id;
	}

	@Override
	public IRequest createRequest() {
		return mRemoteClient.createRequest(mId);
	}

	public ObjectId getId() {
		return mId;
	}

	@Override
	public void release() {
		// Id 0 with no local flag reaches the peer's client-command handler; command 1 there
		// removes the dispatcher registered under this object's id.
		Request request = mRemoteClient.createRequest(new ObjectId(0, false));
		// Remove object command
		request.putInt(1);
		request.putObject(this);
		request.post();
	}
}
