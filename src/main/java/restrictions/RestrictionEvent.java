package restrictions;

/**
 * An event of the endpoint that can change which policy restrictions apply to the device, after
 * which compliance is checked again.
 */
public interface RestrictionEvent {
}
