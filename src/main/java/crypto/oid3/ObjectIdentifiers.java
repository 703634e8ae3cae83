/*
 * Holds fixed ASN.1 object identifiers as constants, each built from its dotted-decimal string
 * with Bouncy Castle's ASN1ObjectIdentifier. Interface fields are implicitly public, static and
 * final, so they are created once, in declaration order, when the interface is initialized. The
 * entries for arcs 7 and 26 under 1.3.14.3.2 come from static helper methods rather than direct
 * constructor calls.
 */
package crypto.oid3;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {
    public static final ASN1ObjectIdentifier oiwAlgorithm2 = new ASN1ObjectIdentifier("1.3.14.3.2.2");
    public static final ASN1ObjectIdentifier oiwAlgorithm3 = new ASN1ObjectIdentifier("1.3.14.3.2.3");
    public static final ASN1ObjectIdentifier oiwAlgorithm4 = new ASN1ObjectIdentifier("1.3.14.3.2.4");
    public static final ASN1ObjectIdentifier oiwAlgorithm7 = initOiwAlgorithm7();
    public static final ASN1ObjectIdentifier oiwAlgorithm26 = initOiwAlgorithm26();
    public static final ASN1ObjectIdentifier oiwAlgorithm27 = new ASN1ObjectIdentifier("1.3.14.3.2.27");
    public static final ASN1ObjectIdentifier oiwAlgorithm29 = new ASN1ObjectIdentifier("1.3.14.3.2.29");
    public static final ASN1ObjectIdentifier ieeeAlgorithm1 = new ASN1ObjectIdentifier("1.3.14.7.2.1.1");

    /**
     * Supplies the value of oiwAlgorithm7 and runs during interface initialization, because that
     * field's initializer calls it.
     */
    public static ASN1ObjectIdentifier initOiwAlgorithm7() {
        ASN1ObjectIdentifier oiwAlgorithm6 = new ASN1ObjectIdentifier("1.3.14.3.2.6");
        return new ASN1ObjectIdentifier("1.3.14.3.2.7");
    }

    /**
     * Supplies the value of oiwAlgorithm26, returning the identifier for arc 26 of the same
     * branch.
     */
    public static ASN1ObjectIdentifier initOiwAlgorithm26() {
        ASN1ObjectIdentifier oiwAlgorithm8 = new ASN1ObjectIdentifier("1.3.14.3.2.8");
        ASN1ObjectIdentifier oiwAlgorithm9 = new ASN1ObjectIdentifier("1.3.14.3.2.9");
        ASN1ObjectIdentifier oiwAlgorithm17 = new ASN1ObjectIdentifier("1.3.14.3.2.17");
        return new ASN1ObjectIdentifier("1.3.14.3.2.26");
    }
}
