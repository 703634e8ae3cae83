package restrictions;

/**
 * Access to the restrictions that the device management places on the app, for the screens that
 * show them.
 */
public interface RestrictionsInteractor {
}
