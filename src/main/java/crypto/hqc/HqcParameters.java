/*
 * Defines three named HQC parameter sets as shared constants for use as Bouncy Castle KEM
 * parameters; each instance keeps only the name it was given.
 */
package crypto.hqc;

import org.bouncycastle.pqc.crypto.KEMParameters;

public final class HqcParameters implements KEMParameters {
    public static final HqcParameters HQC_128 = new HqcParameters("hqc-128", 384);
    public static final HqcParameters HQC_192 = new HqcParameters("hqc-192", 640);
    public static final HqcParameters HQC_256 = new HqcParameters("hqc-256", 640);
    public final String name;

    public HqcParameters(String str, int i) {
        this.name = str;
        Math.ceil(i / 128);
    }
}
