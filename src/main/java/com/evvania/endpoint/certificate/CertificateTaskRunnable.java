/*
 * Runnable that performs one of two actions on a CertificateWizardFragment, chosen by the taskId
 * given at construction. One action opens the installation progress dialog and the other starts
 * the certificate installation.
 */
package com.evvania.endpoint.certificate;

import android.os.AsyncTask;

import app.antivirus2.UiUtils;

public final class CertificateTaskRunnable implements Runnable {
    public final int taskId;
    public final CertificateWizardFragment fragment;

    public CertificateTaskRunnable(CertificateWizardFragment certificateWizardFragment, int taskId) {
        this.taskId = taskId;
        this.fragment = certificateWizardFragment;
    }

    @Override
    public final void run() {
        int id = this.taskId;
        CertificateWizardFragment certificateWizardFragment = this.fragment;
        // Id 0 opens the dialog, and any other id, not only 1, calls installCertificates.
        switch (id) {
            case 0:
                // Shows the progress dialog while the install task is still running.
                AsyncTask asyncTask = certificateWizardFragment.installTask;
                // If the task is null or has already FINISHED, nothing is shown, so a late run
                // after installation does not open the dialog.
                if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                    UiUtils.showDialog(certificateWizardFragment.parent.getParentFragmentManager(), "z", CertificateInstallDialog.class);
                    return;
                }
                return;
            default:
                certificateWizardFragment.installCertificates();
                return;
        }
    }
}
