package app.privacy;

/** Records the user's answer to the current privacy policy. */
public interface PrivacyPolicyInteractor {
    void acceptPrivacyPolicy();

    void declinePrivacyPolicy();
}
