package selectors;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.util.Arrays;

import java.math.BigInteger;

/**
 * Names a certificate either by its issuer and serial number or by its subject key identifier,
 * or by both. Two identifiers are equal when all three parts are.
 */
public final class Identifier {
    public final X500Name issuer;
    public final BigInteger serialNumber;
    public final byte[] keyIdentifier;

    public Identifier(X500Name issuer, BigInteger serialNumber, byte[] keyIdentifier) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
        this.keyIdentifier = Arrays.clone(keyIdentifier);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Identifier)) {
            return false;
        }
        Identifier that = (Identifier) other;
        return java.util.Objects.equals(this.issuer, that.issuer)
                && java.util.Objects.equals(this.serialNumber, that.serialNumber)
                && Arrays.areEqual(this.keyIdentifier, that.keyIdentifier);
    }

    @Override
    public int hashCode() {
        int hash = Arrays.hashCode(this.keyIdentifier);
        if (this.serialNumber != null) {
            hash ^= this.serialNumber.hashCode();
        }
        if (this.issuer != null) {
            hash ^= this.issuer.hashCode();
        }
        return hash;
    }
}
