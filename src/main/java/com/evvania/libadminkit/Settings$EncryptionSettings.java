/*
 * Carries one integer delay, 0 by default. Its hash input is a one-element list holding the boxed
 * delay, serialized by AppUtils.serializeList.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

public class Settings$EncryptionSettings implements Serializable, Hashable {
    public int delay = 0;

    @Override
	public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        objects.addElement(this.delay);

        return AppUtils.serializeList(objects);
	}
}
