package com.norsavia.remoting.protocol;

/**
 * Class to hold the id of a remote object
 */
public class ObjectStub {
	/**
	 * Wraps the integer id that headers carry as mObjectId.
	 */
	public ObjectStub(int objectId) {
		mId = objectId;
	}
	public int mId;
}
