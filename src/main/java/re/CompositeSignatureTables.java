/*
 * Builds three lookup tables over sixteen composite-signature OIDs from MiscObjectIdentifiers, all
 * filled once during class initialisation. Each OID is read into a local first, so the same
 * reference goes into array a and into the name map. A temporary CompositeName-to-OID map is
 * inverted into b, and c is then derived by looking up each element of a in b, so these statements
 * must run in this order.
 */
package re;

import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.internal.asn1.misc.MiscObjectIdentifiers;
import org.bouncycastle.jcajce.provider.asymmetric.compositesignatures.CompositeSignaturesConstants;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public abstract class CompositeSignatureTables {
    /**
     * The sixteen OIDs in a fixed order: the MLDSA44, MLDSA65 and MLDSA87 variants, then the
     * Falcon512 variants.
     */
    public static final ASN1ObjectIdentifier[] a;
    /**
     * Maps an OID to its CompositeName. It is declared raw, so callers cast the value read from
     * it.
     */
    public static final HashMap b;
    /**
     * Maps an OID to its CompositeName for exactly the OIDs in a. Since every element of a is a
     * key of b, it holds the same pairs as b.
     */
    public static final HashMap c;

    static {
        ASN1ObjectIdentifier mldsa44Rsa2048Pss = MiscObjectIdentifiers.id_MLDSA44_RSA2048_PSS_SHA256;
        ASN1ObjectIdentifier mldsa44Rsa2048Pkcs15 = MiscObjectIdentifiers.id_MLDSA44_RSA2048_PKCS15_SHA256;
        ASN1ObjectIdentifier mldsa44Ed25519 = MiscObjectIdentifiers.id_MLDSA44_Ed25519_SHA512;
        ASN1ObjectIdentifier mldsa44EcdsaP256 = MiscObjectIdentifiers.id_MLDSA44_ECDSA_P256_SHA256;
        ASN1ObjectIdentifier mldsa44EcdsaBrainpoolP256 = MiscObjectIdentifiers.id_MLDSA44_ECDSA_brainpoolP256r1_SHA256;
        ASN1ObjectIdentifier mldsa65Rsa3072Pss = MiscObjectIdentifiers.id_MLDSA65_RSA3072_PSS_SHA512;
        ASN1ObjectIdentifier mldsa65Rsa3072Pkcs15 = MiscObjectIdentifiers.id_MLDSA65_RSA3072_PKCS15_SHA512;
        ASN1ObjectIdentifier mldsa65EcdsaP256 = MiscObjectIdentifiers.id_MLDSA65_ECDSA_P256_SHA512;
        ASN1ObjectIdentifier mldsa65EcdsaBrainpoolP256 = MiscObjectIdentifiers.id_MLDSA65_ECDSA_brainpoolP256r1_SHA512;
        ASN1ObjectIdentifier mldsa65Ed25519 = MiscObjectIdentifiers.id_MLDSA65_Ed25519_SHA512;
        ASN1ObjectIdentifier mldsa87EcdsaP384 = MiscObjectIdentifiers.id_MLDSA87_ECDSA_P384_SHA512;
        ASN1ObjectIdentifier mldsa87EcdsaBrainpoolP384 = MiscObjectIdentifiers.id_MLDSA87_ECDSA_brainpoolP384r1_SHA512;
        ASN1ObjectIdentifier mldsa87Ed448 = MiscObjectIdentifiers.id_MLDSA87_Ed448_SHA512;
        ASN1ObjectIdentifier falcon512EcdsaP256 = MiscObjectIdentifiers.id_Falcon512_ECDSA_P256_SHA256;
        ASN1ObjectIdentifier falcon512EcdsaBrainpoolP256 = MiscObjectIdentifiers.id_Falcon512_ECDSA_brainpoolP256r1_SHA256;
        ASN1ObjectIdentifier falcon512Ed25519 = MiscObjectIdentifiers.id_Falcon512_Ed25519_SHA512;
        // Array positions follow the local declaration order above, which differs from both the
        // put order below and the numbering in CompositeNameSwitchMap.
        a = new ASN1ObjectIdentifier[]{mldsa44Rsa2048Pss, mldsa44Rsa2048Pkcs15, mldsa44Ed25519, mldsa44EcdsaP256, mldsa44EcdsaBrainpoolP256, mldsa65Rsa3072Pss, mldsa65Rsa3072Pkcs15, mldsa65EcdsaP256, mldsa65EcdsaBrainpoolP256, mldsa65Ed25519, mldsa87EcdsaP384, mldsa87EcdsaBrainpoolP384, mldsa87Ed448, falcon512EcdsaP256, falcon512EcdsaBrainpoolP256, falcon512Ed25519};

        // Local only; it is discarded once b is built from it.
        HashMap<CompositeSignaturesConstants.CompositeName, ASN1ObjectIdentifier> nameToSpec = new HashMap<CompositeSignaturesConstants.CompositeName, ASN1ObjectIdentifier>();
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA44_RSA2048_PSS_SHA256, mldsa44Rsa2048Pss);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA44_RSA2048_PKCS15_SHA256, mldsa44Rsa2048Pkcs15);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA44_ECDSA_P256_SHA256, mldsa44EcdsaP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA44_ECDSA_brainpoolP256r1_SHA256, mldsa44EcdsaBrainpoolP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA44_Ed25519_SHA512, mldsa44Ed25519);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA65_RSA3072_PSS_SHA512, mldsa65Rsa3072Pss);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA65_RSA3072_PKCS15_SHA512, mldsa65Rsa3072Pkcs15);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA65_ECDSA_P256_SHA512, mldsa65EcdsaP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA65_ECDSA_brainpoolP256r1_SHA512, mldsa65EcdsaBrainpoolP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA65_Ed25519_SHA512, mldsa65Ed25519);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA87_ECDSA_P384_SHA512, mldsa87EcdsaP384);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA87_ECDSA_brainpoolP384r1_SHA512, mldsa87EcdsaBrainpoolP384);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.MLDSA87_Ed448_SHA512, mldsa87Ed448);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.Falcon512_ECDSA_P256_SHA256, falcon512EcdsaP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.Falcon512_ECDSA_brainpoolP256r1_SHA256, falcon512EcdsaBrainpoolP256);
        nameToSpec.put(CompositeSignaturesConstants.CompositeName.Falcon512_Ed25519_SHA512, falcon512Ed25519);

        HashMap<ASN1ObjectIdentifier, CompositeSignaturesConstants.CompositeName> specToName = new HashMap<>();
        // HashMap iteration order is unspecified, so if two names ever shared one OID, the name
        // kept in b would be whichever entry came last.
        for(Map.Entry<CompositeSignaturesConstants.CompositeName, ASN1ObjectIdentifier> entry: nameToSpec.entrySet())
        {
            specToName.put(entry.getValue(), entry.getKey());
        }
        // b must be assigned here, before the loop below reads it through b.get.
        b = specToName;

        HashMap<ASN1ObjectIdentifier, CompositeSignaturesConstants.CompositeName> specToChecked = new HashMap<>();
        for(ASN1ObjectIdentifier spec: a)
        {
            // Example: for a[0], the MLDSA44 RSA2048 PSS OID, b.get returns
            // MLDSA44_RSA2048_PSS_SHA256 and c stores that pair; an OID missing from b would store
            // null.
            specToChecked.put(spec, (CompositeSignaturesConstants.CompositeName) b.get(spec));
        }
        // c ends with sixteen entries when the sixteen OIDs are distinct, matching a's length.
        c = specToChecked;
    }
}
