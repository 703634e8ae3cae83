/*
 * Matches any input that contains the fixed sequence below, at any position.
 */
package unnamed;

public final class SecretCodeFilter implements StringFilter {
    @Override
    public final boolean matches(String input) {
        return input.contains("*2767*3855");
    }
}
