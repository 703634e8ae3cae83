// Stand-in for BouncyCastle's scalar-split parameter check (org.bouncycastle.math.ec.endo.ScalarSplitParameters.checkVector, private in the served library): a GLV basis vector must hold exactly two values.
package e1;

import java.math.BigInteger;

public final class m_2 {
    private m_2() {
    }

    public static void e(BigInteger[] vector, String name) {
        if (vector == null || vector.length != 2 || vector[0] == null || vector[1] == null) {
            throw new IllegalArgumentException("'" + name + "' must consist of exactly 2 (non-null) values");
        }
    }
}
