package com.evvania.endpoint.androidforwork;

import java.util.Collections;

public final class EmptyListSupplier implements Pb.a_2 {
	@Override
	public Object get() {
		return Collections.emptyList();
	}
}
