package common;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bc.BCObjectIdentifiers;

/**
 * The post-quantum signature ids of the Bouncy Castle arc: SPHINCS-256, SPHINCS+, Picnic, Falcon
 * and Dilithium.
 */
public final class PostQuantumOids {
    public static final ASN1ObjectIdentifier SPHINCS256_SHA512 = BCObjectIdentifiers.sphincs256_with_SHA512;
    public static final ASN1ObjectIdentifier SPHINCS256_SHA3_512 = BCObjectIdentifiers.sphincs256_with_SHA3_512;
    public static final ASN1ObjectIdentifier PICNIC = BCObjectIdentifiers.picnic_signature;
    public static final ASN1ObjectIdentifier PICNIC_SHAKE256 = BCObjectIdentifiers.picnic_with_shake256;
    public static final ASN1ObjectIdentifier PICNIC_SHA512 = BCObjectIdentifiers.picnic_with_sha512;
    public static final ASN1ObjectIdentifier PICNIC_SHA3_512 = BCObjectIdentifiers.picnic_with_sha3_512;
    public static final ASN1ObjectIdentifier FALCON512 = BCObjectIdentifiers.falcon_512;
    public static final ASN1ObjectIdentifier FALCON1024 = BCObjectIdentifiers.falcon_1024;
    public static final ASN1ObjectIdentifier DILITHIUM2 = BCObjectIdentifiers.dilithium2;
    public static final ASN1ObjectIdentifier DILITHIUM3 = BCObjectIdentifiers.dilithium3;
    public static final ASN1ObjectIdentifier DILITHIUM5 = BCObjectIdentifiers.dilithium5;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_128S = BCObjectIdentifiers.sphincsPlus_sha2_128s;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_128F = BCObjectIdentifiers.sphincsPlus_sha2_128f;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_192S = BCObjectIdentifiers.sphincsPlus_sha2_192s;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_192F = BCObjectIdentifiers.sphincsPlus_sha2_192f;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_256S = BCObjectIdentifiers.sphincsPlus_sha2_256s;
    public static final ASN1ObjectIdentifier SPHINCS_SHA2_256F = BCObjectIdentifiers.sphincsPlus_sha2_256f;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_128S = BCObjectIdentifiers.sphincsPlus_shake_128s;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_128F = BCObjectIdentifiers.sphincsPlus_shake_128f;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_192S = BCObjectIdentifiers.sphincsPlus_shake_192s;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_192F = BCObjectIdentifiers.sphincsPlus_shake_192f;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_256S = BCObjectIdentifiers.sphincsPlus_shake_256s;
    public static final ASN1ObjectIdentifier SPHINCS_SHAKE_256F = BCObjectIdentifiers.sphincsPlus_shake_256f;

    private PostQuantumOids() {
    }
}
