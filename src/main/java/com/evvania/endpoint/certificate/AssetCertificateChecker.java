/*
 * Tells whether the app's bundled assets include a client.p12 file. The asset list is read once
 * per process and the answer is cached in a static volatile field. Instances only carry a Context
 * and a certificate loader for other code to read.
 */
package com.evvania.endpoint.certificate;

import android.content.Context;

import app.cert.CertificateOperations;
import app.log.LogSink;
import app.logging.Logger2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public final class AssetCertificateChecker {
    public final Context context;
    public final CertificateOperations certLoader;

    public AssetCertificateChecker(Context context, CertificateOperations certLoader) {
        this.context = context;
        this.certLoader = certLoader;
    }

    /**
     * Whether the assets contain client.p12; the result is cached after the first check.
     */
    public static boolean hasAssetCertificate(Context context) {
        Boolean result = cachedResult;
        // Double-checked locking: the unsynchronized read serves the cached answer cheaply, and
        // the second read inside the lock stops two threads from both listing the assets.
        if (result == null) {
            synchronized (AssetCertificateChecker.class) {
                result = cachedResult;
                if (result == null) {
                    result = checkAssetList(context);
                    cachedResult = result;
                }
            }
        }
        return result.booleanValue();
    }

    public static boolean checkAssetList(Context context) {
        try {
            String[] assets = context.getAssets().list("");
            return Arrays.asList(assets).contains("client.p12");
        } catch (IOException e) {
            String tag = Logger2.tag("a");
            Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
            while (iterator.hasNext()) {
                ((LogSink) iterator.next()).error(tag, "Failed to read assets list", e);
            }
            // A failed listing counts as no certificate, and hasAssetCertificate caches that false
            // like any other answer.
            return false;
        }
    }

    public static volatile Boolean cachedResult;
}
