/*
 * Splits dispatcher lookup by locality: ids flagged local go to the host's dispatchers, and all
 * others go to this instance's inherited table.
 */
package com.norsavia.remoting;

/**
 * Specialized LocalDispatchers to use in RPC scheme
 */
public class RemoteDispatchers extends LocalDispatchers {
	private LocalDispatchers mHostDispatchers;

	public RemoteDispatchers(LocalDispatchers hostDispatchers) {
		mHostDispatchers = hostDispatchers;
	}

	@Override
	public IDispatcher findDispatcher(ObjectId id) {
		return id.mLocal ? mHostDispatchers.findDispatcher(id) : super.findDispatcher(id);
	}
}
