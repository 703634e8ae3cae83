/*
 * Sends the stored ticket header again to the activation center that issued it, then records when
 * it did so. refreshOnly is set, so a successful reply does not rewrite license settings 3 and 4.
 */
package unnamed;

public final class RefreshTask extends ServerRequestTask {
    public RefreshTask(ActivationCallback activationCallback, LicenseController licenseController) {
        super(null, licenseController);
        this.refreshOnly = true;
    }

    @Override
    public final void execute() {
        StoredTicket storedTicket = new StoredTicket();
        String str = storedTicket.userDataForm;
        String str2 = storedTicket.headerJson;
        // Without a stored header or center, neither the request nor the synchronization timestamp
        // is made.
        if (str2 == null || str == null) {
            return;
        }
        sendRequest(str, "/activationservice/activationservice.svc/refreshlicense", "{\"TicketHeader\":" + str2 + "}");
        PreferencesStore settingsStorage2 = PreferencesStore.getInstance();
        settingsStorage2.putLong("lisence_latest_synchronization_key", Long.valueOf(System.currentTimeMillis()));
        settingsStorage2.save();
    }
}
