package whocalls;

/**
 * The caller-identification part of the application. The application holds no caller-identification
 * feature that it serves, so the component exposes nothing yet.
 */
public interface WhoCallsComponent {
}
