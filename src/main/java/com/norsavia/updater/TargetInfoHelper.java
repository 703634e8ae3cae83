package com.norsavia.updater;

import app.util.SharedHelpers;


import android.content.Context;

import com.evvania.ksn.locator.ServiceLocator;

import app.io.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashSet;

import app.daldavik.ScanHelper;

/**
 * Utility class, reads the list of targeted components and passes
 * the heuristic targeting flag to native code by setHeurTargeted() method
 */
public abstract class TargetInfoHelper {

    private static native void setHeurTargeted(boolean isTargeted, long ksnDataManagerStrongRef);

    /**
     * Reads targeted component names from the application data folder and
     * tells native code whether a heuristic component is among them
     */
    public static void checkTargetedComponents() {
        HashSet<String> targetedComponents = new HashSet<String>();
        boolean isHeurTargeted = false;
        Context context = ScanHelper.appContext;
        // Fails fast when ScanHelper.appContext has not been set yet.
        if (context == null) {
            throw new IllegalStateException(SharedHelpers.concat("The ", "g",
                    " not initialized yet! Call \" + TAG + \"Init(context) before call getInstance()."));
        }
        Context appContext = context.getApplicationContext();
        File dataDir = appContext.getDir("targeted_components", Context.MODE_PRIVATE);
        File targetedFile = new File(dataDir, "targeted_components.txt");
        // When the file is missing the set stays empty, and false is still passed to native.
        if (targetedFile.exists()) {
            BufferedReader reader = null;
            try {
                // Decoded with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(targetedFile), Charset.defaultCharset()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are stored as read, without trimming, so a name with surrounding
                    // spaces will not match.
                    targetedComponents.add(line);
                }

            } catch (Exception e) {
                // read errors are ignored, the lines read so far are used
            } finally {
                StreamUtils.closeQuietly(reader);
            }
        }
        // Either of the two heuristic component names sets the flag.
        isHeurTargeted = targetedComponents.contains(ComponentNames.heurComponent)
                || targetedComponents.contains(ComponentNames.heurComponentExtra);
        setHeurTargeted(isHeurTargeted, ServiceLocator.getInstance().getNativePointer());
    }
}
