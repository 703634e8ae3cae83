// Stands in for the native GOST hash of the service libraries (libkl_uuid and the libraries loaded
// with it, which no build of this project has): BouncyCastle's GOST R 34.11-94 digest hashes the
// password's US-ASCII bytes, as the native call is given them.
package com.evvania.kmsshared;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowUtils {

    @Implementation
    public static String gostHashBase64(String password) {
        byte[] input = password.getBytes(StandardCharsets.US_ASCII);
        GOST3411Digest digest = new GOST3411Digest();
        digest.update(input, 0, input.length);
        byte[] output = new byte[digest.getDigestSize()];
        digest.doFinal(output, 0);
        return BaseEncoding.base64().encode(output);
    }
}
