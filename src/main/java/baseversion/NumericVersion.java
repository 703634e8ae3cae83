package baseversion;

import java.util.Arrays;

/**
 * A version made of numbers, compared number by number from the first; a missing number counts
 * as 0, so 1.0 equals 1.0.0. Printed with dots, for example "1.0.7".
 */
public class NumericVersion implements Comparable<NumericVersion> {
    private final int[] numbers;

    public NumericVersion(int... numbers) {
        this.numbers = numbers.clone();
    }

    public final int[] getNumbers() {
        return this.numbers.clone();
    }

    @Override
    public final int compareTo(NumericVersion other) {
        int length = Math.max(this.numbers.length, other.numbers.length);
        for (int i = 0; i < length; i++) {
            int mine = i < this.numbers.length ? this.numbers[i] : 0;
            int theirs = i < other.numbers.length ? other.numbers[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumericVersion && compareTo((NumericVersion) obj) == 0;
    }

    @Override
    public int hashCode() {
        int end = this.numbers.length;
        while (end > 0 && this.numbers[end - 1] == 0) {
            end--;
        }
        return Arrays.hashCode(Arrays.copyOf(this.numbers, end));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.numbers.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(this.numbers[i]);
        }
        return builder.toString();
    }
}
