package unnamed;

/**
 * Checks an incoming SMS message; true means it is blocked and must not reach other receivers.
 */
public interface MessageMatcher {
    boolean checkMatch(String senderNumber, String body, int date);
}
