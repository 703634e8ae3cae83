/*
 * Supplies on demand the list that the AndroidForWorkManager's response queue returns for one
 * ProfileSyncCommand, passing an empty list as the default to awaitResponse; an interrupt while
 * waiting is rethrown unchecked.
 */
package com.evvania.endpoint.androidforwork;

import java.util.Collections;
import java.util.List;

public final class ProfileSyncListSupplier implements dagger.Lazy {
	public final AndroidForWorkManager store;
	public final ProfileSyncCommand command;

	public ProfileSyncListSupplier(AndroidForWorkManager store, ProfileSyncCommand command) {
		this.store = store;
		this.command = command;
	}
	
	@Override
	public Object get() {
		try {
			return (List) this.store.responseQueue.awaitResponse(this.command, Collections.emptyList());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
