/*
 * When the skip-connection dialog reports a connect, moves the email settings wizard to its next
 * step.
 */
package unnamed;

final class EmailPageCallback implements SkipConnectionCallback {
    private EmailSettingsPage page;

    EmailPageCallback(EmailSettingsPage value) {
        page = value;
    }

    @Override
    public final void onConnect() {
        page.proceedToNextStep();
    }
}
