/*
 * A serializable holder for a product's full name, name and version. toBundle packs it into a
 * Bundle under the key remoteProductInfo.
 */
package com.dorrarex.kashell.remote;

import android.os.Bundle;

import kashelltools.ProductInfoSource;

import java.io.Serializable;
import java.util.HashSet;

public final class RemoteProductInfo implements Serializable {
    /**
     * The fixed serial version keeps serialized data readable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1;
    private HashSet<String> mLanguages;
    private String mPatchLetter = "";
    private final String mVersion;
    private final String mFullName;
    private final String mName;
    private String mBuildType = "";
    private String mUpdaterIndexTarget = "";
    private String mArchitecture = "";

    public RemoteProductInfo(String fullName, String name, String version, ProductInfoSource productInfoSource) {
        this.mFullName = fullName;
        this.mName = name;
        this.mVersion = version;
    }

    public static Bundle toBundle(RemoteProductInfo productInfo) {
        Bundle bundle = new Bundle();
        // The object is stored in serialized form, so the receiving side needs this same class to
        // read it back.
        bundle.putSerializable("remoteProductInfo", productInfo);
        return bundle;
    }
}
