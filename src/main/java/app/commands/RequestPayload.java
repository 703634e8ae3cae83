package app.commands;

/**
 * The arguments of a request being built, by position.
 */
public final class RequestPayload {
    public String[] args;
}
