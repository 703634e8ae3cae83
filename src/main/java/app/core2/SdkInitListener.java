package app.core2;



import com.norsavia.SdkInitEvent;
import com.norsavia.internal.NorsaViaConfigurator;

/**
 * On SDK init, makes sure agreement statistics exist, then copies
 * NorsaViaConfigurator.statisticsEnabled into them. Throws IllegalStateException if
 * SignedConfigHolder is not yet set.
 */
public final class SdkInitListener implements app.sdk.SdkInitListener {
    @Override
    public final void onSdkInit(SdkInitEvent event) {
        AgreementManager agreementManager = AgreementManager.getInstance();
        agreementManager.ensureInitialized();
        if (agreementManager.agreementStatistics == null) {
            agreementManager.ensureInitialized();
        }
        agreementManager.agreementStatistics.setEnabled(NorsaViaConfigurator.statisticsEnabled);
    }
}
