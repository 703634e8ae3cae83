/*
 * Base for SMS sending: getInstance lazily creates one shared DefaultSmsSender, and sendSms splits
 * the body and picks single-part or multipart sending.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SmsSender {
    private static DefaultSmsSender instance = null;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SmsSender getInstance() {
        SmsSender smsSender =
                instance == null ?
                        (instance = new DefaultSmsSender()) :
                        instance;
        return smsSender;
    }

    public final void sendSms(String address, String body) {
        ArrayList<String> parts;
        if (address != null) {
            address.length();
        }
        parts = divideText(body);
        // One part sends the original body with time 0; zero parts send nothing.
        if (parts.size() == 1) {
            sendSingleSms(address, body, 0);
        } else if (parts.size() > 1) {
            sendMultipartSms(address, parts);
        }
    }

    protected abstract ArrayList<String> divideText(String string);

    protected abstract void sendSingleSms(String phoneNumber, String message, long timeToSend);

    protected abstract void sendMultipartSms(String address, ArrayList<String> parts);
}
