package whocalls;

/**
 * The caller-identification component; a new one is built by each call of its factory.
 */
public final class WhoCallsComponentImpl implements WhoCallsComponent {
    public WhoCallsComponentImpl() {
    }
}
