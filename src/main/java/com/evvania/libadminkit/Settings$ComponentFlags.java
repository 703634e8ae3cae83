/*
 * Holds two on/off flags, both true by default, and builds hash input by placing them in a fixed
 * order in a list that AppUtils.serializeList encodes.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.Hashable;

public class Settings$ComponentFlags implements Serializable, Hashable {
    public boolean antispamAllowed = true;
    public boolean privacyAllowed = true;

    @Override
    public byte[] serializeForHash() throws IOException {
        Vector<Object> objects = new Vector<Object>();
        objects.addElement(this.antispamAllowed);
        objects.addElement(this.privacyAllowed);

        return AppUtils.serializeList(objects);
    }
}
