package unnamed;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.Scanner;

/**
 * Owns one scanner created at construction. The flags and type are set by the caller afterwards.
 */
public final class ScanContext {
    public final Scanner scanner;
    public int flags;
    public int scanType;

    ScanContext(Antivirus antivirus) {
        scanner = antivirus.createScanner();
    }
}
