/*
 * Holds a level that defaults to 0 and a notifications flag that starts false as the Java default.
 * The hash input lists the level first, then the flag.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

public class Settings$FirewallSettings implements Serializable, Hashable {
    public int level = 0;
    public boolean notifications;

    @Override
	public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        // Swapping these two calls changes the serialized bytes and so any hash stored from them.
        objects.addElement(this.level);
        objects.addElement(this.notifications);

        return AppUtils.serializeList(objects);
	}
}
