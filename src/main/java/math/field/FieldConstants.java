package math.field;

import java.math.BigInteger;

/**
 * Shared constant elements for 2 and 3, each of degree 1.
 */
public abstract class FieldConstants {

    public static final ConstantElement TWO = new ConstantElement(BigInteger.valueOf(2L));
    public static final ConstantElement THREE = new ConstantElement(BigInteger.valueOf(3L));
}
