/*
 * A dagger.Lazy whose get() always returns an immutable empty list.
 */
package com.evvania.endpoint.androidforwork;

import java.util.Collections;

public final class EmptyListSupplier implements dagger.Lazy {
	@Override
	public Object get() {
		return Collections.emptyList();
	}
}
