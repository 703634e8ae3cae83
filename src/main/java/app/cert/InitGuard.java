package app.cert;

import app.internal.wrapper.TaggedDelegate;

import java.security.cert.Certificate;

@SuppressWarnings({"NullAway", "UnnecessarilyFinal"})
public final class InitGuard {
    public final TaggedDelegate lock = new TaggedDelegate(27);
    // volatile makes a write to initialized on one thread visible to checkInitialized on others.
    public volatile boolean initialized;
    /** Keeps the bundled root certificate of the administration server once it is loaded. */
    public final CertificateStore certificateStore = new CertificateStore();

    /**
     * Check if initialized, throws exception if not
     */
    public final void checkInitialized()
    {
        if (!initialized) {
            throw new IllegalStateException(InitGuard.class + " should be initialized before usage!");
        }
    }

    /** The root certificate that connections to the administration server trust. */
    public static final class CertificateStore {
        private volatile Certificate rootCertificate;

        /** The root certificate, or null while none was loaded. */
        public Certificate getRootCertificate() {
            return rootCertificate;
        }

        public void setRootCertificate(Certificate rootCertificate) {
            this.rootCertificate = rootCertificate;
        }
    }
}
