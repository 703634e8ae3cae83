package ripemd;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;

/**
 * The TeleTrusT RIPEMD digest and RSA-with-RIPEMD signature algorithm ids.
 */
public final class RipemdOids {
    public static final ASN1ObjectIdentifier RIPEMD = TeleTrusTObjectIdentifiers.teleTrusTRSAsignatureAlgorithm;
    public static final ASN1ObjectIdentifier RIPEMD128 = TeleTrusTObjectIdentifiers.ripemd128;
    public static final ASN1ObjectIdentifier RIPEMD160 = TeleTrusTObjectIdentifiers.ripemd160;
    public static final ASN1ObjectIdentifier RIPEMD256 = TeleTrusTObjectIdentifiers.ripemd256;
    public static final ASN1ObjectIdentifier RSA_RIPEMD128 = TeleTrusTObjectIdentifiers.rsaSignatureWithripemd128;
    public static final ASN1ObjectIdentifier RSA_RIPEMD160 = TeleTrusTObjectIdentifiers.rsaSignatureWithripemd160;
    public static final ASN1ObjectIdentifier RSA_RIPEMD256 = TeleTrusTObjectIdentifiers.rsaSignatureWithripemd256;

    private RipemdOids() {
    }
}
