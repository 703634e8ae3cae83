/*
 * Ticket accessors through which ActivationLicenseState reads dates, key, code and the
 * LicenseEnvelope.
 */
package unnamed;

public interface TicketInfo {
    long getStartDate();

    String getLicenseKey();

    int getTicketCode();

    long getEndDate();

    LicenseEnvelope getTicket();
}
