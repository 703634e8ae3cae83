/*
 * Combines two id maps, with locality choosing which one resolves an id to an object.
 */
package com.norsavia.remoting;

/**
 * Specialized LocalIdentifiers for using in RPC scheme
 */
public class RemoteIdentifiers extends LocalIdentifiers {
	private LocalIdentifiers mHostIdentifiers;

	public RemoteIdentifiers(LocalIdentifiers hostIdentifiers) {
		mHostIdentifiers = hostIdentifiers;
	}

	@Override
	public ObjectId findId(IObject object) {
		// Its own map is searched first, so an object registered in both maps yields this
		// instance's id.
		ObjectId id = super.findId(object);
		return id == null ? mHostIdentifiers.findId(object) : id;
	}

	@Override
	public IObject findObject(ObjectId id) {
		return id.mLocal ? mHostIdentifiers.findObject(id) : super.findObject(id); 
	}
}
