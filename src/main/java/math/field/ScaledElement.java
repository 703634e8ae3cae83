package math.field;

import java.math.BigInteger;

public final class ScaledElement implements FieldElement {

    public final FieldElement base;
    public final Monomial exponent;

    public ScaledElement(ConstantElement base, Monomial exponent) {
        this.base = base;
        this.exponent = exponent;
    }

    @Override
    public final int degree() {
        // Uses only the last exponent; e.g. base degree 1 with exponents {2, 5} gives 5. An empty
        // array throws ArrayIndexOutOfBoundsException.
        return base.degree() * exponent.exponents[exponent.exponents.length - 1];
    }

    @Override
    public final BigInteger modulus() {
        return base.modulus();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScaledElement)) {
            return false;
        }
        FieldElement scaledElement = ((ScaledElement) other).base;
        Monomial exponent = ((ScaledElement) other).exponent;
        return base.equals(scaledElement) && this.exponent.equals(exponent);
    }

    @Override
    public final int hashCode() {
        // The rotation keeps two equal hashes from cancelling to 0, as a plain XOR would.
        return base.hashCode() ^ Integer.rotateLeft(exponent.hashCode(), 16);
    }
}
