package antivirus.scanevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.antivirus.CleanActionResolver;
import app.antivirus.StatefulPayload;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AvActionType;
import com.evvania.antivirus.UserActionInitiatorType;
import com.evvania.kmsshared.settings.DetailedThreatInfo;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanApplyToAllTest {

    /**
     * An on-demand scan's threat answered with "apply to all" (the flagged action) makes that
     * action the fixed one for the rest of the scan's threats of its kind; the work-profile link
     * hands its on-demand answers to the same listener.
     */
    @Test
    public void applyToAllFixesTheOnDemandAction() {
        ScanLauncher launcher = KisMainIntents.appComponent.scanActionProvider.get();
        ScanThreatActionHandler listener = (ScanThreatActionHandler) launcher.scanEventNotifier;
        assertSame(listener, KisMainIntents.appComponent.antivirusFeatureProvider.get());
        DetailedThreatInfo threat = new DetailedThreatInfo(ThreatType.Malware, "EICAR-Test-File", "eicar.com",
                "/sdcard/Download/eicar.com", null, SeverityLevel.High, null, false, false, System.currentTimeMillis());

        listener.notifyThreatAction(new StatefulPayload(AvActionType.Skip, true, 0), threat,
                UserActionInitiatorType.OnDemandScan, false);

        StatefulPayload next = ((CleanActionResolver) listener.threatStore).getOnDemandAction(ThreatType.Malware);
        assertEquals(AvActionType.Skip, next.target);
        assertTrue(next.flag);
    }
}
