/*
 * Holds a numeric code and optional text.
 */
package unnamed;

final class StatusCode {
    String text;
    int code;

    StatusCode(int code, AntiThiefCommandTask task) {
        // The result has code 43 and null text.
        this(43);
    }

    private StatusCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    private StatusCode(int code) {
        this.code = code;
    }
}
