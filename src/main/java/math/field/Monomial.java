package math.field;

import java.util.Arrays;


public final class Monomial {

    public final int[] exponents;

    public Monomial(int[] exponents) {
        // Copied so that later changes to the caller's array cannot alter equality or hash.
        this.exponents = exponents.clone();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Monomial)) {
            return false;
        }
        // Equal only when both arrays match in length and in every element.
        return Arrays.equals(exponents, ((Monomial) other).exponents);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(exponents);
    }
}
