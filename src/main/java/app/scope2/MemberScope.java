package app.scope2;

/**
 * A scope that contributes synthetic members to the classes it is asked about. The composite
 * forwards every query to its delegates.
 */
public interface MemberScope {
}
