/*
 * Exposes a ParamError result from whatever implements it.
 */
package app.commands;

public interface ResultProvider {
    ParamError getResult();
}
