/*
 * Wraps an input stream so that bytes read from it pass through the stored Cipher, with mode
 * choosing between the javax.crypto and Bouncy Castle stream classes.
 */
package app.zenvero.transaction;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public final class CipherStreamFactory {
    public final Cipher cipher;
    public final int mode;

    public CipherStreamFactory(Cipher cipher, int mode) {
        this.mode = mode;
        this.cipher = cipher;
    }

    // Mode 0 uses the JCE stream, any other mode the alternate cipher stream.
    public final InputStream wrap(InputStream inputStream) {
        switch (mode) {
            case 0:
                // The cipher is passed as is: wrap never initializes it, and every call wraps the
                // same instance.
                return new CipherInputStream(inputStream, cipher);
            default:
                return new org.bouncycastle.jcajce.io.CipherInputStream(inputStream, cipher);
        }
    }
}
