/*
 * Forwards each status change of the certificate fetch to the progress activity, which maps the
 * state to a status string resource and shows the state's own progress value.
 */
package unnamed;

import com.evvania.endpoint.KesGetCertificateProgressActivity;
import com.evvania.libadminkit.flow.GetCertificatesStrategy$StatusChanged;

public final class CertificateStatusListener implements EventListener {
    private KesGetCertificateProgressActivity activity;

    private CertificateStatusListener(KesGetCertificateProgressActivity activity) {
        this.activity = activity;
    }

    public CertificateStatusListener(KesGetCertificateProgressActivity activity, InstallCertSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(Event2 event) {
        GetCertificatesStrategy$StatusChanged mEvent = (GetCertificatesStrategy$StatusChanged)event;
        activity.updateProgress(activity.getStatusTextResId(mEvent.getState()), mEvent.getState().getProgress());
    }
}
