package scep.transaction;

import java.security.SecureRandom;
import java.util.Arrays;

import app.antivirus3.CryptoKey;

import org.bouncycastle.util.encoders.Base64;
import asn.AsnCodec;

public final class Nonce {

    /**
     * A single SecureRandom is shared by all nonce generation.
     */
    public static final SecureRandom RANDOM = new SecureRandom();
    public final byte[] value;

    public Nonce(final byte[] bytes) {
        // Copied, so the caller may reuse or overwrite its array afterwards.
        this.value = Arrays.copyOf(bytes, bytes.length);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Nonce.class != o.getClass()) {
            return false;
        }
        final Nonce nonce = (Nonce) o;
        return Arrays.equals(this.value, nonce.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.value);
    }

    @Override
    public String toString() {
        CryptoKey asn1 = AsnCodec.key;
        // The printed form is the value wrapped by AsnCodec and then Base64-encoded, not the raw
        // bytes.
        byte[] bytes = AsnCodec.wrap(value.length, value);
        String encoded = Base64.toBase64String(bytes);
        return "Nonce [" + encoded + "]";
    }

}
