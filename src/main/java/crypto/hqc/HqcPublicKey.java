/*
 * Public-key parameters holding a clone of the given bytes, so later changes to the caller's array
 * do not affect the key.
 */
package crypto.hqc;

import params.KeyParameters;

import org.bouncycastle.util.Arrays;

public final class HqcPublicKey extends KeyParameters {
    public final byte[] keyBytes;

    public HqcPublicKey(HqcParameters hqcParameters, byte[] bArr) {
        super(hqcParameters);
        this.keyBytes = Arrays.clone(bArr);
    }
}
