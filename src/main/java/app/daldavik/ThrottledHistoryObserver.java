package app.daldavik;

import android.content.Context;

import app.messaging.TargetUrl;
import app.settings.BrowserSettings;
import app.worker.DelayedWorker;

import java.util.Locale;

/** Обсервер с регулировкой событий. */
public final class ThrottledHistoryObserver extends BrowserHistoryObserver
{
	/** Воркер, дросселирующий URL-ы. */
	public final DelayedWorker worker;

	/**
	 * Конструктор.
	 * @param context {@link Context}.
	 * @param sink {@link BlockedPageServer}.
	 * @param redirectResolver {@link RedirectUrlParser}.
	 * @param settings {@link BrowserSettings}.
	 * @param browserInfo {@link BrowserInfo}.
	 * @param worker {@link DelayedWorker}.
	 */
	public ThrottledHistoryObserver(
			final Context context,
			final BlockedPageServer sink,
			final RedirectUrlParser redirectResolver,
			final BrowserSettings settings,
			final BrowserInfo browserInfo,
			final DelayedWorker worker)
	{
		super(context, sink, redirectResolver, settings, browserInfo);
		this.worker = worker;
	}

	/** {@inheritDoc} */
	@Override
	public void onVisit(final TargetUrl targetUrl,
			final long fromVisit, final long thisVisit)
	{
		if (Math.abs(thisVisit - fromVisit) < 1 * 60 * 1000)
		{
			boolean interrupted = false;
			final String url;
			synchronized (DelayedWorker.class)
			{
				url = (String) worker.url;
			}
			worker.setProcessDelay(1000);
			if (url != null &&
					url.contains(targetUrl.host.toLowerCase(Locale.getDefault())))
			{
				interrupted = true;
			}
			else if (worker.url != null)
			{
				worker.run();
			}
			if (!interrupted)
			{
				super.onVisit(targetUrl, fromVisit, thisVisit);
			}
		}
	}

}
