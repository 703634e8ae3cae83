package com.evvania.endpoint.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.evvania.ViewIds;
import wizard.ui.WizardViewIds;
import com.fenvevel.wizard.WizardStep;

import app.wizard.WizardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The certificate step opened as the wizard opens a single step: the automatic installation finds
 * no certificate among the app's files and the controls for a manual installation appear.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateWizardStepTest {

    @Test(timeout = 60_000)
    public void withoutAShippedCertificateTheManualInstallationIsOffered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardActivity.class)
                .putExtra("com.dorrarex.kts.gui.wizard.step", WizardStep.CertificateInstallation);
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
        WizardFragment fragment = (WizardFragment) wizard.getSupportFragmentManager().findFragmentById(ViewIds.wizard_details);
        assertTrue(fragment.getStepView() instanceof CertificateWizardFragment);

        View install = wizard.findViewById(WizardViewIds.install_certificate_button);
        long deadline = System.currentTimeMillis() + 30_000;
        while (install.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, install.getVisibility());
        assertEquals(View.VISIBLE, wizard.findViewById(WizardViewIds.wizard_header_text).getVisibility());
    }
}
