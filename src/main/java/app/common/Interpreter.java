package app.common;

import app.dispatch2.SharedStateHolder;

/**
 * Runs the statements and expressions of a measurement script in a scope.
 */
public interface Interpreter {

    <T> T evaluate(SharedStateHolder scope, T statement);
}
