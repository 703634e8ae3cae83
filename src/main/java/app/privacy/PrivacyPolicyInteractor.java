package app.privacy;

/** Records the user's answer to the current privacy policy. */
public interface PrivacyPolicyInteractor {
    /** True when the user accepted the current version of the policy. */
    boolean isPolicyAccepted();

    void acceptPrivacyPolicy();

    void declinePrivacyPolicy();
}
