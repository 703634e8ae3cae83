package crypto.oid3;

import asn1.CompositeSignatureSpec;

/**
 * Field names follow the last OID arc, so oiwAlgorithmN holds 1.3.14.3.2.N, e.g. oiwAlgorithm27 is
 * 1.3.14.3.2.27.
 */
public interface ObjectIdentifiers {
    public static final CompositeSignatureSpec oiwAlgorithm2             = new CompositeSignatureSpec("1.3.14.3.2.2");
    public static final CompositeSignatureSpec oiwAlgorithm3             = new CompositeSignatureSpec("1.3.14.3.2.3");
    public static final CompositeSignatureSpec oiwAlgorithm4             = new CompositeSignatureSpec("1.3.14.3.2.4");
    public static final CompositeSignatureSpec oiwAlgorithm7 = initOiwAlgorithm7();
    public static final CompositeSignatureSpec oiwAlgorithm26 = initOiwAlgorithm26();
    public static final CompositeSignatureSpec oiwAlgorithm27 = new CompositeSignatureSpec("1.3.14.3.2.27");
    public static final CompositeSignatureSpec oiwAlgorithm29 = new CompositeSignatureSpec("1.3.14.3.2.29");
    public static final CompositeSignatureSpec ieeeAlgorithm1            = new CompositeSignatureSpec("1.3.14.7.2.1.1");

    /**
     * The field keeps only the returned spec, 1.3.14.3.2.7.
     */
    public static CompositeSignatureSpec initOiwAlgorithm7() {
        CompositeSignatureSpec oiwAlgorithm6 = new CompositeSignatureSpec("1.3.14.3.2.6");
        return new CompositeSignatureSpec("1.3.14.3.2.7");
    }

    /**
     * The field keeps only the returned spec, 1.3.14.3.2.26.
     */
    public static CompositeSignatureSpec initOiwAlgorithm26() {
        CompositeSignatureSpec oiwAlgorithm8 = new CompositeSignatureSpec("1.3.14.3.2.8");
        CompositeSignatureSpec oiwAlgorithm9 = new CompositeSignatureSpec("1.3.14.3.2.9");
        CompositeSignatureSpec oiwAlgorithm17 = new CompositeSignatureSpec("1.3.14.3.2.17");
        return new CompositeSignatureSpec("1.3.14.3.2.26");
    }
}
