package com.norsavia.shared;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the main attributes of the manifest of a jar the SDK updates (root detector, emulator).
 */
public final class JarHelper {
    /** The main manifest attribute that holds a library's version as a whole number. */
    public static final String VERSION_ATTRIBUTE = "Implementation-Version";

    private JarHelper() {
    }

    /** A main attribute of the jar's manifest, or null when the jar, manifest or attribute is missing. */
    public static String getManifestAttribute(File jar, String name) {
        if (jar == null || !jar.isFile()) {
            return null;
        }
        try (JarFile jarFile = new JarFile(jar)) {
            final Manifest manifest = jarFile.getManifest();
            if (manifest == null) {
                return null;
            }
            final Attributes attributes = manifest.getMainAttributes();
            return attributes.getValue(name);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The jar's version from its manifest; 0 when the jar is missing or has no readable version.
     * A dotted version counts by its digits, so "1.2.3" gives 123.
     */
    public static int getJarVersion(File jar) {
        final String value = getManifestAttribute(jar, VERSION_ATTRIBUTE);
        if (value == null) {
            return 0;
        }
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            } else if (c != '.') {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
