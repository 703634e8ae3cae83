package agreement;

/**
 * Takes the user's answer to the improvement-statistics and marketing agreements.
 */
public interface AgreementListener {
    void acceptImprovementStats();

    void declineImprovementStats();

    void acceptMarketingStats();

    void declineMarketingStats();
}
