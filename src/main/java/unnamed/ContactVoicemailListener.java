/*
 * Callback that ContactVoicemailSync.apply uses to test each contact's numbers and receive the
 * per-contact result.
 */
package unnamed;

public abstract class ContactVoicemailListener {
    public abstract boolean matchesPhoneNumber(String lookupKey, String phoneNumber);

    public void onVoicemailChecked(String lookupKey, boolean enabled) {}
}
