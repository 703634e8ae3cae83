/*
 * Pairs a scanner made by the given engine with scan flags and a scan type that callers set.
 */
package unnamed;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.antivirus.Scanner;

public final class ScanContext {
    public final Scanner scanner;
    public int flags;
    public int scanType;

    ScanContext(AntivirusImpl antivirus) {
        scanner = antivirus.createScanner();
    }
}
