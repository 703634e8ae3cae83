/*
 * Handles one incoming intent and then closes itself. When the action matches, it installs a
 * client certificate built from the "cert" and "key" extras. If the "activities" extra is true, it
 * drains the activity starter's pending queue and starts each queued intent. Dependencies are
 * bound from the application component before super.onCreate, and finish runs on every path that
 * returns normally.
 */
package com.evvania.endpoint.androidforwork;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.dorrarex.view.BaseAppCompatActivity;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.certificate.CertificateStore;
import com.evvania.events.ScanEvent;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import app.core3.ApplicationComponent;
import app.logging.Logger2;
import app.log.LogSink;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.Set;

public class CommunicationInvisibleActivity extends BaseAppCompatActivity {

	public dagger.Lazy certificateStore;
	public dagger.Lazy notificationQueue;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		ApplicationComponent appComponent = KisMainIntents.appComponent;
		this.activityLifecycleEventEmitter = (ScanEvent) appComponent.activityEventEmitterProvider.get();
		// Lazy wrappers defer creating the store and the starter until a branch needs them;
		// notificationQueue holds the activity starter.
		this.certificateStore = dagger.internal.DoubleCheck.lazy(appComponent.certificateStoreProvider);
		this.notificationQueue = dagger.internal.DoubleCheck.lazy(appComponent.activityStarterProvider);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (!"com.dorrarex.kes.SEND_DATA_TO_WORK_PROFILE_APP_INSTANCE_ACTION".equals(intent.getAction())) {
			finish();
			return;
		}
		String cert = intent.getStringExtra("cert");
		String key = intent.getStringExtra("key");
		// Both extras are required; if either is null, the certificate step is skipped and
		// processing continues.
		if (cert != null && key != null) {
			CertificateEntry ce = new CertificateEntry(Certificate.Type.AfwClient, cert, key);
			try {
				((CertificateStore) this.certificateStore.get()).installCertificate(ce);
			} catch (GeneralSecurityException e) {
				String tag = Logger2.tag("CommunicationInvisibleActivity");
				// The failure is written to every configured sink instead of being thrown, so the
				// activities step still runs.
				Iterator iterator = ((Set) Logger2.getConfig().writers).iterator();
				while (iterator.hasNext()) {
					((LogSink) iterator.next()).write(tag, "Failed to save client certificate for AFW profile", e);
				}
			}
		}
		if (intent.getBooleanExtra("activities", false)) {
			ActivityStarter activityStarter = (ActivityStarter) this.notificationQueue.get();
			if (ProvisioningHelper.canStartActivities()) {
				// Start the queued activities
				while (!activityStarter.pendingActivities.isEmpty()) {
					ActivityStartData startData = (ActivityStartData) activityStarter.pendingActivities.poll();
					if (startData != null) {
						Intent activityIntent = startData.intent;
						try {
							activityStarter.getContext().startActivity(activityIntent);
						} catch (ActivityNotFoundException e) {
							kotlin.jvm.functions.Function0 listener = startData.onActivityNotFound;
							// Without a listener, the exception propagates out of onCreate and
							// finish is skipped.
							if (listener == null) {
								throw e;
							}
							listener.invoke();
						}
					}
				}
			}
		}
		finish();
	}
}
