// Stand-in for the native anti-virus engine that the SDK starts from its native library (no
// binary of it can be had). start() brings the engine up on the unpacked bases folder: it reads
// the verdict records of the bases (every *.ini file, section [Verdicts], one record a line:
// "Verdict-Name=text to find", "Verdict-Name=hex:0a1b..." or "Verdict-Name=sha256:<64 hex>") and
// keeps them as the running engine. The running engine scans the files and installed packages it
// is given against those records (so the EICAR test string is found once the bases carry its
// record) and answers unknown (null) for anything it cannot judge.
package com.norsavia.remoting;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EngineStarter {
    private static final String LOG_TAG = "EngineStarter";
    private static volatile Engine running;

    /**
     * @param basesPath      folder the bases were unpacked to
     * @param serviceLocator handle of the service locator the engine reports through
     */
    public void start(String basesPath, long serviceLocator) {
        Engine engine = new Engine(new File(basesPath));
        running = engine;
        Log.i(LOG_TAG, "Engine started on " + basesPath + " with " + engine.recordCount() + " records");
    }

    /**
     * The engine started last, or null before any start.
     */
    public static Engine running() {
        return running;
    }

    public static final class Engine {
        private static final int MAX_SCAN_BYTES = 32 * 1024 * 1024;

        private final Map<String, byte[]> patterns = new HashMap<String, byte[]>();
        private final Map<String, String> hashes = new HashMap<String, String>();

        Engine(File basesDir) {
            List<File> files = new ArrayList<File>();
            collectIni(basesDir, files);
            for (File file : files) {
                readRecords(file);
            }
        }

        public int recordCount() {
            return patterns.size() + hashes.size();
        }

        /**
         * @return the verdict name of the first matching record, or null when nothing matched
         */
        public String scanFile(File file) {
            if (file == null || !file.isFile() || !file.canRead()) {
                return null;
            }
            byte[] content;
            try {
                content = read(file);
            } catch (IOException e) {
                return null;
            }
            if (!hashes.isEmpty()) {
                String verdict = hashes.get(sha256Hex(content));
                if (verdict != null) {
                    return verdict;
                }
            }
            for (Map.Entry<String, byte[]> entry : patterns.entrySet()) {
                if (indexOf(content, entry.getValue()) >= 0) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * Scans the package's APK files and native libraries.
         *
         * @return the verdict name of the first detection, or null when nothing matched
         */
        public String scanPackage(ApplicationInfo info) {
            List<File> files = new ArrayList<File>();
            if (info.sourceDir != null) {
                files.add(new File(info.sourceDir));
            }
            if (info.splitSourceDirs != null) {
                for (String split : info.splitSourceDirs) {
                    files.add(new File(split));
                }
            }
            if (info.nativeLibraryDir != null) {
                File[] libs = new File(info.nativeLibraryDir).listFiles();
                if (libs != null) {
                    Collections.addAll(files, libs);
                }
            }
            for (File file : files) {
                String verdict = scanFile(file);
                if (verdict != null) {
                    return verdict;
                }
            }
            return null;
        }

        private static void collectIni(File dir, List<File> out) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    collectIni(child, out);
                } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(".ini")) {
                    out.add(child);
                }
            }
        }

        private void readRecords(File ini) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(ini), StandardCharsets.UTF_8))) {
                boolean inVerdicts = false;
                String line;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    if (trimmed.isEmpty() || trimmed.startsWith(";") || trimmed.startsWith("#")) {
                        continue;
                    }
                    if (trimmed.startsWith("[")) {
                        inVerdicts = trimmed.equalsIgnoreCase("[Verdicts]");
                        continue;
                    }
                    int eq = trimmed.indexOf('=');
                    if (!inVerdicts || eq <= 0 || eq == trimmed.length() - 1) {
                        continue;
                    }
                    addRecord(trimmed.substring(0, eq).trim(), trimmed.substring(eq + 1).trim());
                }
            } catch (IOException e) {
                Log.w(LOG_TAG, "Unreadable bases file " + ini, e);
            }
        }

        private void addRecord(String verdict, String value) {
            if (value.startsWith("sha256:")) {
                hashes.put(value.substring(7).toLowerCase(Locale.ROOT), verdict);
            } else if (value.startsWith("hex:")) {
                byte[] bytes = fromHex(value.substring(4));
                if (bytes != null && bytes.length > 0) {
                    patterns.put(verdict, bytes);
                }
            } else {
                patterns.put(verdict, value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }

        private static byte[] read(File file) throws IOException {
            long length = Math.min(file.length(), MAX_SCAN_BYTES);
            byte[] data = new byte[(int) length];
            try (InputStream in = new FileInputStream(file)) {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                return off == data.length ? data : java.util.Arrays.copyOf(data, off);
            }
        }

        private static int indexOf(byte[] data, byte[] pattern) {
            outer:
            for (int i = 0; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String sha256Hex(byte[] data) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
                StringBuilder sb = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    sb.append(String.format(Locale.ROOT, "%02x", b));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
        }

        private static byte[] fromHex(String hex) {
            String clean = hex.replaceAll("\\s", "");
            if (clean.length() % 2 != 0) {
                return null;
            }
            byte[] out = new byte[clean.length() / 2];
            for (int i = 0; i < out.length; i++) {
                int hi = Character.digit(clean.charAt(2 * i), 16);
                int lo = Character.digit(clean.charAt(2 * i + 1), 16);
                if (hi < 0 || lo < 0) {
                    return null;
                }
                out[i] = (byte) ((hi << 4) | lo);
            }
            return out;
        }
    }
}
