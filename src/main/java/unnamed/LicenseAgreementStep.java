/*
 * Wizard step that shows the bundled EULA opened in the agreements list and, on continue, stores
 * the EULA index, may start a first database update and then shows an app loading progress dialog.
 * It also provides two static helpers used by AgreementLoaderThread: injectBodyStyle adds a grey
 * background style and downloadText fetches a page as one string. The step offers no dialogs and
 * cannot be skipped.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrarex.kts.gui.wizard.controls.AgreementsListView;
import com.evvania.R;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Step showing License Agreement
 */
public final class LicenseAgreementStep extends WizardStep implements View.OnClickListener {
	private final int agreementId;

	public LicenseAgreementStep(LayoutInflater inflater, Fragment root) {
		super(inflater, root);
		// Read once at construction; onClick stores this value in the settings.
		agreementId = AppUtils.getEulaIndex(context);
	}

	@Override
	public final View createStepView(int stepIndex) {
		View view = inflater.inflate(R.layout.wizard_agreement_kts, null);

		final ArrayList<AgreementData> agreements = new ArrayList<AgreementData>();
		agreements.add(new AgreementData(
				context.getString(R.string.str_eula_title),
				Utils.readRawResource(R.raw.license, context),
				true));

		((AgreementsListView)view.findViewById(R.id.agreements)).setAgreements(agreements);
		Button continueButton = (Button)view.findViewById(R.id.continueBtn);
		continueButton.setOnClickListener(this);
		continueButton.setEnabled(true);

		return view;
	}

	public static String injectBodyStyle(String html) {
		if (html == null) {
			html = "";
		} else {
			// The search is case-insensitive, and lowercasing with Locale.US keeps it independent
			// of the device language.
			int index = html.toLowerCase(Locale.US).indexOf("<body");

			if (index >= 0) {
				StringBuilder sb = new StringBuilder(html);
				String style = "<style>body{background-color: #e4e4e4;}</style>";
				// The style goes right before the body tag, e.g. <html><BODY> becomes
				// <html><style>...</style><BODY>; without a body tag the text is returned
				// unchanged.
				sb.insert(index, style);
				html = sb.toString();
			}
		}
		return html;
	}

	public static String downloadText(String url) {
		StringBuilder sb = new StringBuilder();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			entity = new BufferedHttpEntity(entity);
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			// Lines are appended without their terminators, so a body of the two lines a and b
			// yields ab.
			String line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			reader.close();
		} catch (Throwable ex) {
			// Any failure reaches the caller unchanged, checked or not.
			throw rethrow(ex);
		} finally {
			// Runs on success and failure alike, closing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return sb.toString();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.continueBtn: {
				// Disabled first so a second tap cannot start the work again.
				v.setEnabled(false);
				GeneralSettings gs = (GeneralSettings)Settings2.instance.getSection(6);
				// Setting and saving happen under one lock on GeneralSettings.class, together with
				// the file check below.
				synchronized (GeneralSettings.class) {
					gs.setValue(35, agreementId);
					gs.save();
					File file = new File(context.getDir("", Context.MODE_PRIVATE), "index");
					// The update starts only when delete returns true, meaning the file existed
					// and was removed.
					if (file.delete()) {
						KMSApplication.getInstance().getAntiVirusUpdater().basesUpdater.get().startUpdate(null, AntivirusUpdateReason.FirstUpdate);
					}
				}

				AppLoadCallback callback = new AppLoadCallback(this);
				DeviceCapabilities.isLegacy();
				ProgressDialogHelper progress = new ProgressDialogHelper(context, callback, 0, context.getString(R.string.str_kts_app_loading));
				progress.show();

				break;
			}
		}
	}

	@Override
	public final Dialog createDialog(int id) {
		return null;
	}

	@Override
	public final boolean isSkippable() {
		return false;
	}

	/**
	 * The unchecked cast lets a checked Throwable be thrown without a throws clause; the
	 * RuntimeException return type only lets callers write throw rethrow(ex), since the method
	 * never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
