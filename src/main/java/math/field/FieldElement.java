package math.field;

import java.math.BigInteger;

/**
 * Implemented by ConstantElement, whose degree is 1, and by ScaledElement.
 */
public interface FieldElement {

    int degree();

    BigInteger modulus();
}
