package agreementtext;

/**
 * Gives the texts of the agreements the GDPR screens show.
 */
public interface AgreementTextProvider {
}
