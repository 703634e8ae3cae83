package wrappers;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.Xof;

/**
 * A digest whose output is cut to a given size: the first bytes of the wrapped digest's result,
 * or, for an extendable-output digest, exactly that many output bytes.
 */
public final class DigestWrapper implements Digest {
    private final int digestSize;
    private final ExtendedDigest digest;

    public DigestWrapper(int digestSize, ExtendedDigest digest) {
        this.digestSize = digestSize;
        this.digest = digest;
    }

    @Override
    public String getAlgorithmName() {
        return digest.getAlgorithmName() + "/" + (digestSize * 8);
    }

    @Override
    public int getDigestSize() {
        return digestSize;
    }

    @Override
    public void update(byte in) {
        digest.update(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        digest.update(in, inOff, len);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        if (digest instanceof Xof) {
            return ((Xof) digest).doFinal(out, outOff, digestSize);
        }
        byte[] full = new byte[digest.getDigestSize()];
        digest.doFinal(full, 0);
        System.arraycopy(full, 0, out, outOff, digestSize);
        return digestSize;
    }

    @Override
    public void reset() {
        digest.reset();
    }
}
