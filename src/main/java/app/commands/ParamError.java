package app.commands;

import app.dispatch.ErrorLocation;

/**
 * The error the administration server returned for a request: its code, where it arose and its
 * message, with the data to localize the message.
 */
public class ParamError {
    public int code;
    public String module;
    public String file;
    public int line;
    public String message;
    public ErrorLocation location;

    public final int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ParamError{code=" + code + ", module=" + module + ", file=" + file + ", line=" + line
                + ", message=" + message + "}";
    }
}
