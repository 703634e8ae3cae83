/*
 * Private-key parameters whose keyBytes field stays null until it is assigned.
 */
package crypto.hqc;

import params.KeyParameters;

public final class HqcPrivateKey extends KeyParameters {
    public byte[] keyBytes;

    public HqcPrivateKey(HqcParameters hqcParameters) {
        super(hqcParameters);
    }
}
