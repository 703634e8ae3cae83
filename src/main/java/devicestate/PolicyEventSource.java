package devicestate;

/**
 * Source of the events that report a change of the device policy.
 */
public interface PolicyEventSource {
}
