package com.norsavia.internal.kds;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Test support for the signature checks of downloaded detection data (KDS): extra test root
 * certificates and switching the check on or off. Reached from the debug shell only.
 */
public final class KdsSupportHelper {
    private static final List<Certificate> sTestRoots = new ArrayList<Certificate>();
    private static volatile boolean sVerificationEnabled = true;

    private KdsSupportHelper() {
    }

    /**
     * Loads the test root certificates (X.509, PEM or DER, one or more) from the file.
     */
    private static void setKdsTestRootsKashell(String path) throws IOException, CertificateException {
        Collection<? extends Certificate> roots;
        try (InputStream in = new FileInputStream(path)) {
            roots = CertificateFactory.getInstance("X.509").generateCertificates(in);
        }
        if (roots.isEmpty()) {
            throw new CertificateException("No certificate in " + path);
        }
        synchronized (sTestRoots) {
            sTestRoots.clear();
            sTestRoots.addAll(roots);
        }
    }

    /**
     * Switches the check on or off and describes the resulting state.
     */
    private static String verifyKdsKashell(boolean enabled) {
        sVerificationEnabled = enabled;
        int roots;
        synchronized (sTestRoots) {
            roots = sTestRoots.size();
        }
        return "KDS verification " + (enabled ? "enabled" : "disabled") + ", test roots: " + roots;
    }

    static List<Certificate> getTestRoots() {
        synchronized (sTestRoots) {
            return Collections.unmodifiableList(new ArrayList<Certificate>(sTestRoots));
        }
    }

    static boolean isVerificationEnabled() {
        return sVerificationEnabled;
    }
}
