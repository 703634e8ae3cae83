/*
 * Mirrors decryption progress into the progress activity's bar, status text and title. While
 * running, the percent fills both the bar and the status string. When finished, the bar gets the
 * final percent, and the finish reason picks the status text and whether updateTitle reports
 * success or failure.
 */
package unnamed;

import com.evvania.R;
import com.evvania.endpoint.KesDecryptContainersProgressActivity;
import com.evvania.endpoint.decryption.EndpointDecryptionStateChangedEvent;
import com.evvania.endpoint.decryption.EndpointDecryptionStateType;

public final class DecryptionStateListener implements EventListener<EndpointDecryptionStateChangedEvent> {
    private KesDecryptContainersProgressActivity activity;

    private DecryptionStateListener(KesDecryptContainersProgressActivity activity) {
        this.activity = activity;
    }

    public DecryptionStateListener(KesDecryptContainersProgressActivity activity, DecryptionSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(EndpointDecryptionStateChangedEvent event) {
        EndpointDecryptionStateChangedEvent mEvent = (EndpointDecryptionStateChangedEvent)event;
        DecryptionState decryptionState = mEvent.state;
        // States other than Running and Finished leave the screen untouched.
        switch (decryptionState.state) {
            case Running:
                int pct = decryptionState.getProgressPercent();
                // For example, 40 percent sets the bar to 40 and formats 40 into the progress
                // string.
                activity.progressBar.setProgress(pct);
                activity.statusView.setText(activity.getString(R.string.str_decrypt_status_progress, pct));
                activity.titleView.setText(activity.getInProgressTitle());
                break;
            case Finished:
                activity.progressBar.setProgress(decryptionState.getProgressPercent());
                activity.titleView.setText(activity.getInProgressTitle());
                assert (decryptionState.state == EndpointDecryptionStateType.Finished);
                // A finish reason other than Success or Error keeps the previous status text and
                // does not call updateTitle.
                switch (decryptionState.finishReason) {
                    case Success:
                        activity.statusView.setText(activity.getString(R.string.str_decrypt_status_finished));
                        activity.updateTitle(true);
                        break;
                    case Error:
                        activity.statusView.setText(activity.getString(R.string.str_decrypt_error));
                        activity.updateTitle(false);
                        break;
                }
                break;
        }
    }
}
