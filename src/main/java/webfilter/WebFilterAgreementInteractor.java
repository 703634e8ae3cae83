package webfilter;

import app.state.AppState;

/**
 * Whether the user has accepted the web filter agreement, which the web filter needs before it
 * runs.
 */
public interface WebFilterAgreementInteractor extends AppState {
    boolean isAgreementAccepted();

    void setAgreementAccepted(boolean accepted);
}
