package com.norsavia.remoting;

/**
 * Implementation of IObject to use with RemoteClient
 */
public class RemoteObject implements IObject {
	public RemoteObject(IDispatcher inst) {
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IObject#createRequest()
	 */
	@Override
	public IRequest createRequest() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.norsavia.remoting.IObject#release()
	 */
	@Override
	public void release() {
	}

}
