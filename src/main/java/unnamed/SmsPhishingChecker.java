/*
 * Scans the bodies of incoming SMS events for URLs and opens SmsAskUserActivity for each link the
 * URL checker puts in the phishing or malware category. handleEvent acts only on events that are
 * neither blocked nor handled, with SMS checking on in settings section 9 and feature 39 enabled.
 * The first type-0 event newer than the stored date only records that date and sets the
 * initialized flag. After that, each newer type-1 message with a non-zero id is scanned, and its
 * date is saved as the new mark.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.webfilter.Url;
import com.norsavia.urlchecker.UrlDetectStatisticManager;
import com.evvania.gui.antiphishing.SmsAskUserActivity;
import com.norsavia.shared.cellmon.CellPhoneEvent;
import com.norsavia.shared.cellmon.SMSEvent;
import com.evvania.kmsshared.settings.APSettingsData;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

public class SmsPhishingChecker implements CellPhoneEventHandler {
	private final UrlExtractor urlExtractor = new UrlExtractor();
	private final UrlChecker urlChecker;
	private final Context context;
	/**
	 * Set only by the else branch below; until it is true, no message body is scanned.
	 */
	private boolean initialized;
	
	private SmsPhishingChecker(final Context context) {
		this.context = context;
		this.urlChecker = new UrlChecker(
				UrlDetectStatisticManager.getInstance(context), ServiceLocator
					.getInstance().getNativePointer());
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final boolean handleEvent(final CellPhoneEvent cellPhoneEvent) {
		// Stays true for events that are already blocked or handled, so they pass through
		// untouched.
		boolean handled = true;
		if (!cellPhoneEvent.isBlocked() && !cellPhoneEvent.isHandled()) {
			handled = false;
			if (cellPhoneEvent instanceof SMSEvent) {
				final boolean smsChecking = 
						(boolean) ((APSettingsData) Settings2.instance.getSection(9)).getValue(1);
				if (smsChecking && !cellPhoneEvent.mMissedEvent) {
					if (AppContext.getEventRouter().features.isEnabled(39)) {
						SMSEvent smsEvent = (SMSEvent) cellPhoneEvent;
						final long lastTimestamp = 
								(long) ((APSettingsData) Settings2.instance.getSection(9)).getValue(2);
						// This is the negation of the startup case, which is: not initialized,
						// type 0 and newer than the stored date.
						if (this.initialized || smsEvent.mEventType != 0
								|| smsEvent.mDate <= lastTimestamp) {
							// The stored date works as a high-water mark: with 1000 stored, a
							// message dated 1005 is scanned, and one dated 1000 counts as already
							// seen.
							if (this.initialized && smsEvent.getId() != 0
									&& smsEvent.mEventType == 1 && smsEvent.mDate > lastTimestamp) {
								final String smsBody = smsEvent.getSMSBody().trim();
								// collect every non-empty match of the URL pattern
								final Set<String> matchedUrls = new HashSet<String>();
								final Matcher matcher = this.urlExtractor.urlPattern.matcher(smsBody);
								while (matcher.find()) {
									// Empty matches are skipped, and the set means a URL repeated
									// in one message is checked only once.
									if (matcher.start() != matcher.end()) {
										matchedUrls.add(matcher.group());
									}
								}
								for (final String matchedUrl : matchedUrls) {
									try {
										final Url url = new Url(matchedUrl);
										final List<UrlCategory> categories = UrlCategory
												.getCategoriesByMask(urlChecker.checkUrl(
														url.getUrl(), UrlCheckerClientEnum.SmsClient).mCategories);
										// Each flagged URL launches its own activity, so a message
										// with two bad links opens it twice.
										if (categories.contains(UrlCategory.Phishing)
												|| categories.contains(UrlCategory.Malware)) {
											final boolean malware = categories
													.contains(UrlCategory.Malware);
											final Intent showIntent = new Intent(
													this.context, SmsAskUserActivity.class);
											// FLAG_ACTIVITY_NEW_TASK, needed to start an activity
											// from a non-activity context.
											showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											showIntent.putExtra(
													"com.evvania.useraction.smsevent",
													smsEvent);
											showIntent.putExtra(
													"com.evvania.useraction.smsevent.malware_link",
													malware);
											this.context.startActivity(showIntent);
											smsEvent.setHandled();
										}
									} catch (final IllegalArgumentException e) {
									} catch (final RuntimeException e2) {
									}
								}
								// The date is saved whether or not a link was flagged.
								final APSettingsData settings = (APSettingsData) Settings2.instance.getSection(9);
								settings.setValue(2, Long.valueOf(smsEvent.mDate));
								settings.save();
							}
						} else {
							this.initialized = true;
							final APSettingsData settings = (APSettingsData) Settings2.instance.getSection(9);
							settings.setValue(2, Long.valueOf(smsEvent.mDate));
							settings.save();
						}
						// This is true only if a flagged link called setHandled above.
						handled = smsEvent.isHandled();
					}
				}
			}
		}
		return handled;
	}

	public static SmsPhishingChecker create(final Context context) {
		return new SmsPhishingChecker(context);
	}
}
