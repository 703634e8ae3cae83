/*
 * Unpacks the bundled database archive from a raw resource into a destination folder through a
 * native routine. The registered unpack steps are prepared before the native work and finished
 * after it, and each prepare call may change the entries type that native code receives. When a
 * non-empty new version differs from the built-in generation string, the name and size entries
 * held by an ActivationPair for the folder are passed as exclusions, together with a fixed set of
 * configuration file names. The strings returned by the native call replace the current
 * BrowserSettings.
 */
package com.norsavia.updater.impl;

import app.core.ActivationPair;

import app.scheduler.BasesUnpackStep;

import settings.BrowserSettings;

import app.status.ConfigFileNames;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.norsavia.shared.Architecture;
import com.norsavia.shared.Architecture.ArchAbi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Auxiliary class for unpacking data from a raw resource into file system.
 */
public abstract class BasesArchive {
    public static final ArrayList<BasesUnpackStep> unpackSteps;

    static {
        // Steps run in list order in both the prepare and finish passes, so the step built with 1
        // always runs before the one built with 0.
        unpackSteps = new ArrayList<BasesUnpackStep>();
        unpackSteps.add(new BasesUnpackStep(1));
        unpackSteps.add(new BasesUnpackStep(0));
    }

    /**
     * Unpacks data from a compressed raw resource into regular files.
     *
     * @param absoluteContext      context to fetch data from resources
     * @param resourceId           resource id
     * @param destinationFolder    destination folder
     * @param product              that requesting unpack
     * @param newVersion           current product database version
     * @param force                passed to each unpack step
     */
    @SneakyThrows
    public static void unpackBases(Context absoluteContext, int resourceId, File destinationFolder, UnpackEntriesType product, String newVersion, boolean force) {
        // Stays true unless deleting the ActivationPair file fails, and only that case keeps its
        // entries instead of clearing them.
        boolean unpack = true;

        // Each step receives the value returned by the previous one, so the type sent to native
        // code is whatever the last step returns.
        for (BasesUnpackStep step : unpackSteps) {
            product = step.prepare(destinationFolder, product, force);
        }

        // A path that exists as a plain file fails isDirectory, and mkdirs then returns false, so
        // the unpack aborts before any native call.
        if (!destinationFolder.exists() || !destinationFolder.isDirectory()) {
            if (!destinationFolder.mkdirs()) {
                throw new IOException("Failed to create destination folder: " + destinationFolder.getAbsolutePath());
            }
        }
        // Architecture code for native code: X86 gives 2, X64 gives 3, Arm and Armv7 share 0,
        // Arm64 gives 1, and any other ABI aborts the unpack.
        int arch;
        final ArchAbi archAbi = Architecture.getArchAbi();
        switch (archAbi) {
            case X86:
                arch = 2;
                break;
            case X64:
                arch = 3;
                break;
            case Arm:
            case Armv7:
                arch = 0;
                break;
            case Arm64:
                arch = 1;
                break;
            default:
                throw new IllegalStateException("Unsupported architecture: " + archAbi);
        }
        // A newVersion equal to this same string is handled like an empty one, so no exclusions
        // and no product-specific names are sent.
        String generation = "5.19.0.281";
        // These stay null unless the version branch fills them, and native code then receives null
        // for each.
        String[] excludedNames = null;
        int[] excludedSizes = null;
        String[] commonProductSpecifics = null;

        ActivationPair ap = null;
        if (!TextUtils.isEmpty(newVersion) && !"5.19.0.281".equals(newVersion)) {
            ap = new ActivationPair(destinationFolder);

            // Names and sizes are copied into parallel arrays in the map's iteration order, so
            // index i of both arrays describes the same entry; intValue keeps only the low 32 bits
            // of each Long size.
            final HashMap<String, Long> map = (HashMap<String, Long>) ap.entries;
            final int size = map.size();
            // An empty map leaves both arrays null rather than zero-length.
            if (size > 0) {
                excludedNames = new String[size];
                excludedSizes = new int[size];

                int index = 0;
                for (Map.Entry<String, Long> entry : map.entrySet()) {
                    excludedNames[index] = entry.getKey();
                    excludedSizes[index] = entry.getValue().intValue();
                    index++;
                }
            }

            commonProductSpecifics = new String[]{
                    "customization_config.xml",
                    "customization_config_signature",
                    "accessibilitySettings.json",
                    ConfigFileNames.stateHolder.getValue1(),
                    ConfigFileNames.stateHolder.getValue2(),
                    ConfigFileNames.stateHolder.getValue3(),
                    ConfigFileNames.stateHolder.getValue4(),
                    "certificate.crt",
                    "httpsca.jks",
            };
        }

        // Native code gets the descriptor plus the start offset and length, so it reads only the
        // window holding this resource, not the whole underlying file.
        AssetFileDescriptor afd = absoluteContext.getResources().openRawResourceFd(resourceId);
        try {
            final String[] config = prepareBasesNative(afd.getParcelFileDescriptor().getFd(), afd.getStartOffset(),
                    afd.getLength(), destinationFolder.getAbsolutePath(), product.ordinal(), arch,
                    newVersion, generation, excludedNames, excludedSizes, commonProductSpecifics);
            // If the native call throws, this assignment is skipped and the previous settings stay
            // in place.
            BrowserSettings.current = new BrowserSettings(config, 1);
        } finally {
            // The descriptor is closed whether or not the native call succeeds, and a close
            // failure is swallowed so it cannot replace an exception from the native call.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    // closing errors are ignored
                }
            }
        }

        // Example: a non-empty newVersion that differs from the generation string leaves ap set.
        // Its file is deleted, and the entries are cleared when the file was already missing or
        // was deleted, but kept when delete returns false.
        if (ap != null) {
            final File file = (File) ap.file;
            if (file.exists()) {
                unpack = file.delete();
            }
            if (unpack) {
                ((HashMap<String, Long>) ap.entries).clear();
            }
        }

        // Finish runs only when every earlier stage completed, since any exception above skips
        // this loop.
        for (BasesUnpackStep step : unpackSteps) {
            step.finish();
        }
    }

    /**
     * Returns the configuration strings used to build the new BrowserSettings.
     */
    public static native String[] prepareBasesNative(
            int dataDescriptor,
            long skipDataOffset,
            long dataSize,
            String destinationFolder,
            int unpackType,
            int arch,
            String newVersion,
            String generation,
            String[] excludedNames,
            int[] excludedSizes,
            String[] commonProductSpecifics
    );

}
