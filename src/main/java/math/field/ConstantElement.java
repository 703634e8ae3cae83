package math.field;

import java.math.BigInteger;

/**
 * An element defined by one value, which also serves as its modulus. Its degree is always 1.
 */
public final class ConstantElement implements FieldElement {
    public final BigInteger value;

    public ConstantElement(BigInteger value) {
        this.value = value;
    }

    @Override
    public final int degree() {
        return 1;
    }

    @Override
    public final BigInteger modulus() {
        return value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConstantElement)) {
            return false;
        }
        // Equality and hash follow the BigInteger value, so separate instances with equal values
        // match.
        return value.equals(((ConstantElement) other).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
