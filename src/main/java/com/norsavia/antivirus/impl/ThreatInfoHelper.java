package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.norsavia.antivirus.ThreatInfo;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Signing-certificate checks for an application threat. The signatures are taken from the
 * installed package, or from the APK file when the package is not installed.
 */
public final class ThreatInfoHelper {
    private final ThreatInfo mThreatInfo;

    public ThreatInfoHelper(ThreatInfo threatInfo) {
        mThreatInfo = threatInfo;
    }

    public String getPackageName() {
        return mThreatInfo.getPackageName();
    }

    @SuppressWarnings("deprecation")
    private Signature[] getSignatures(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        String packageName = mThreatInfo.getPackageName();
        if (packageName != null) {
            try {
                info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                info = null;
            }
        }
        if (info == null && mThreatInfo.getFileFullPath() != null) {
            info = pm.getPackageArchiveInfo(mThreatInfo.getFileFullPath(), PackageManager.GET_SIGNATURES);
        }
        return info != null ? info.signatures : null;
    }

    /**
     * Encoded public key of the first signing certificate, or null when it can't be read.
     */
    public byte[] getPublicKey(Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate certificate = (X509Certificate) factory.generateCertificate(
                    new ByteArrayInputStream(signatures[0].toByteArray()));
            return certificate.getPublicKey().getEncoded();
        } catch (CertificateException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether the application is signed with the given public key.
     */
    public boolean checkPublicKey(Context context, byte[] publicKey) {
        byte[] current = getPublicKey(context);
        return current != null && publicKey != null && Arrays.equals(current, publicKey);
    }

    /**
     * Whether one of the application's signatures is among the trusted ones.
     */
    public boolean checkApkCertificateTrusted(Context context, Signature[] trusted) {
        if (trusted == null || trusted.length == 0) {
            return false;
        }
        Signature[] signatures = getSignatures(context);
        if (signatures == null) {
            return false;
        }
        for (Signature signature : signatures) {
            for (Signature trustedSignature : trusted) {
                if (signature.equals(trustedSignature)) {
                    return true;
                }
            }
        }
        return false;
    }
}
