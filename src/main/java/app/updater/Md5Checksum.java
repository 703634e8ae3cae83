/*
 * Derives a number in the range 0 to 262143 from the configured MD5 hex string.
 */
package app.updater;

import app.status.ConfigFileNames;

public abstract class Md5Checksum {
    public static long md5ToLong() {
        String str = ConfigFileNames.md5Hash;
        if (str.length() != 32) {
            throw new IllegalArgumentException("Updater uses MD5 hash only");
        }
        // A 32-character hash splits into four 8-digit parts. Each part fits in 32 bits, so
        // parseLong never overflows.
        int length = str.length() / 4;
        long[] jArr = new long[4];
        for (int i = 0; i < 4; i++) {
            int i2 = i + 1;
            jArr[i] = Long.parseLong(str.substring(length * i, i2 * length), 16);
        }
        // The XOR also fits in 32 bits, so the product stays within a long and scales linearly: 0
        // gives 0 and 0xFFFFFFFF gives 262143.
        return (((jArr[0] ^ jArr[1]) ^ jArr[2]) ^ jArr[3]) * 262143 / 4294967295L;
    }
}
