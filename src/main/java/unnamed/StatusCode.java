package unnamed;

final class StatusCode {
    String text;
    int code;

    StatusCode(int code, AntiThiefCommandTask task) {
        // Keeps the given code; the task is not read, so text stays null.
        this(code);
    }

    private StatusCode(int code, String text) {
        this.code = code;
        this.text = text;
    }

    private StatusCode(int code) {
        this.code = code;
    }
}
