// Stand-in for the upload of statistics to the cloud reputation service (KSN), which the AV SDK's native library does and no registry serves: each report is appended as one line to a local outbox folder (system property "ksn.outbox.dir", else "ksn-outbox" under java.io.tmpdir), one file per kind of report.
package com.dorrarex.components.statistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class KsnOutbox {
    private KsnOutbox() {
    }

    public static File directory() {
        String configured = System.getProperty("ksn.outbox.dir");
        return configured != null ? new File(configured) : new File(System.getProperty("java.io.tmpdir"), "ksn-outbox");
    }

    /** Appends the report; returns whether it was written. A zero session handle sends nothing. */
    public static synchronized boolean write(String kind, long sessionHandle, Object... fields) {
        if (sessionHandle == 0) {
            return false;
        }
        File dir = directory();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        StringBuilder line = new StringBuilder().append(System.currentTimeMillis());
        for (Object field : fields) {
            line.append('\t').append(describe(field));
        }
        line.append('\n');
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, kind + ".log"), true), StandardCharsets.UTF_8)) {
            out.write(line.toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Arrays by content, plain objects by their public instance fields. */
    static String describe(Object value) {
        if (value == null || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || value instanceof Enum) {
            return String.valueOf(value);
        }
        if (value instanceof byte[]) {
            return Arrays.toString((byte[]) value);
        }
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                text.append(field.getName()).append('=').append(field.get(value)).append(' ');
            } catch (IllegalAccessException ignored) {
                // public fields only
            }
        }
        return text.append('}').toString();
    }
}
