package updater;

import android.content.Context;
import app.daldavik.ScanHelper;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The components this installation is targeted at, as listed one a line in
 * targeted_components.txt of the application data; sent to the update server as its "Target".
 */
public final class TargetInfo {
    private final Set<String> components;

    private TargetInfo(Set<String> components) {
        this.components = components;
    }

    /** Reads the list now; with no application context or no file the list is empty. */
    public static TargetInfo get() {
        Set<String> components = new LinkedHashSet<>();
        Context context = ScanHelper.appContext;
        if (context != null) {
            File dir = context.getApplicationContext().getDir("targeted_components", Context.MODE_PRIVATE);
            File file = new File(dir, "targeted_components.txt");
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty()) {
                            components.add(line);
                        }
                    }
                } catch (IOException ignored) {
                    // An unreadable list counts as no targets.
                }
            }
        }
        return new TargetInfo(components);
    }

    /** The component names joined with commas, e.g. "KSN,HEUR"; empty when none are targeted. */
    @Override
    public String toString() {
        return String.join(",", components);
    }
}
