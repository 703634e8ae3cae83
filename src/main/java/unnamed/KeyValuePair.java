/*
 * Pairs a string key with a string value, both fixed at construction.
 */
package unnamed;

public final class KeyValuePair {
    private final String key;
    private final String value;

    KeyValuePair(String str, String str2) {
        this.key = str;
        this.value = str2;
    }
}
