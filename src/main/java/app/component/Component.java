package app.component;

/**
 * A part of the application that component callbacks are told about.
 */
public interface Component {
}
