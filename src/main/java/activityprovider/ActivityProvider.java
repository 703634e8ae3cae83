package activityprovider;

/**
 * Gives the activity currently in front, or null when there is none.
 */
public interface ActivityProvider {
    Object invoke();
}
