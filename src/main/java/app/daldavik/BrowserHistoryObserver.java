package app.daldavik;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.messaging.TargetUrl;
import app.proxy.ProxyTask;
import app.settings.BrowserSettings;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Класс, реализующий подписку на изменения в базе истории браузера и передачу
 * посещённых URL-ов на проверку.
 */
public class BrowserHistoryObserver extends ContentObserver
	implements BrowserVisitDeleter
{
	/** Имя колонки закладок. */
	public final String[] bookmarkFilter = new String[] {"bookmark"};
	/** Выражение where, используемое для удаления посещений одного URL. */
	public final String singleUrlWhere;
	/** Выражение where, используемое для удаления посещений пары URL-ов. */
	public final String urlPairWhere;
	/** {@link BlockedPageServer} для блокировки URL. */
	public final BlockedPageServer sink;
	/** {@link BrowserInfo}. */
	public final BrowserInfo browser;

	/** Контекст. */
	public final Context context;
	/** Синхронизатор. */
	public final Object lock = new Object();
	/** {@link app.daldavik.RedirectUrlParser}. */
	public final RedirectUrlParser redirectResolver;
	/** {@link app.settings.BrowserSettings}. */
	public final BrowserSettings settings;
	/** Идентификатор последней проверенной записи. */
	public long lastVisitId = -1;
	/** Максимальное время посещения до которого проверены соответствующие ему записи в базе. */
	public long lastVisitTime = -1;

	/**
	 * Конструктор.
	 * @param context Контекст.
	 * @param sink Обработчик запросов для блокировки.
	 * @param redirectResolver Разрешитель редиректов.
	 * @param settings Настрйоки мониторинга.
	 * @param browserInfo Информация о браузере.
	 */
	public BrowserHistoryObserver(
			final Context context,
			final BlockedPageServer sink,
			final RedirectUrlParser redirectResolver,
			final BrowserSettings settings,
			final BrowserInfo browserInfo)
	{
		super(null);
		this.context = context;
		this.sink = sink;
		this.redirectResolver = redirectResolver;
		this.settings = settings;
		browser = browserInfo;

		// Проверяем, не зависает ли обращение к базе истории
		final StartupFlags flags = new StartupFlags();
		final Thread dbHunter = new Thread(new ProxyTask(this, context, browserInfo, flags, 9));
		try
		{
			dbHunter.setName("SLUG: " + dbHunter.getName());
			flags.started = true;
			dbHunter.start();

			synchronized (lock)
			{
				lock.wait(3000L);
			}

			if (flags.started)
			{
				stopThread(dbHunter);
			}
		}
		catch (InterruptedException e)
		{
			stopThread(dbHunter);
		}

		// Инициализируем условия для удаления посещений
		if (flags.hasBookmarkColumn)
		{
			singleUrlWhere = "url = ? and bookmark != 1";
			urlPairWhere = "(url = ? or url = ?) and bookmark != 1";
		}
		else
		{
			singleUrlWhere = "url = ?";
			urlPairWhere = "url = ? or url = ?";
		}
	}

	/**
	 * Останавливает поток вытаскивания записей из базы данных.
	 * @param thread {@link Thread}.
	 */
	public static void stopThread(final Thread thread)
	{
		try
		{
			thread.interrupt();
			//noinspection deprecation
			thread.stop();
		}
		catch (Throwable t)
		{
			try
			{
				// По хардкору
				final Method m = Thread.class.getDeclaredMethod("stop0", Object.class);
				m.setAccessible(true);
				m.invoke(thread, new ThreadDeath());
			}
			catch (Throwable throwable)
			{
				// Ничего не делаем
			}
		}
	}

	/**
	 * Вызывается для обработки посещения пользователем нового URL.
	 *
	 * @param targetUrl URL, который нужно обработать.
	 * @param fromVisit время предыдущего посещения из базы данных.
	 * @param thisVisit время текущего посещения из базы данных.
	 */
	public void onVisit(
			final TargetUrl targetUrl,
			final long fromVisit,
			final long thisVisit)
	{
		sink.handleRequest(targetUrl, browser, this);
	}

	/**
	 * Удаляет записи с данным URL-ом и его вариантом, начинающимся с www. или без него.
	 * @param url URL-строка.
	 */
	public void deleteVisits(final String url)
	{
		String urlWithoutWww = null;
		try
		{
			final URL asUrl = new URL(url);
			if (asUrl.getHost().startsWith("www."))
			{
				urlWithoutWww = url.replaceFirst("www.", "");
			}
		}
		catch (MalformedURLException e) { /* Просто нет строки замены */ }

		if (urlWithoutWww != null)
		{
			context.getContentResolver().delete(browser.historyUri, urlPairWhere,
				new String[] {url, urlWithoutWww});
		}
		else
		{
			context.getContentResolver().delete(browser.historyUri, singleUrlWhere,
				new String[] {url});
		}
	}

	/**
	 * Запрашивает последнюю запись к странице из базы данных.
	 * @param uri URI для запроса.
	 * @return Последнее посещение из базы данных или {@code null}.
	 */
	public TargetUrl queryLatestVisit(final Uri uri)
	{
		Cursor cursor = null;
		try
		{
			final long thisVisit = System.currentTimeMillis();
			final String query =
					"date <= " + thisVisit;
			cursor = context.getContentResolver()
					.query(uri,
							new String[] {"url", "date", "_id"},
							query,
							null,
							"date DESC, _id DESC LIMIT 1"
					);

			if (cursor == null)
			{
				return null;
			}

			String urlToCheck = null;
			long date = -1;
			long id = -1;

			while (cursor.moveToNext())
			{
				final long currDate = cursor.getLong(1);
				final long currId = cursor.getLong(2);
				if (!(lastVisitTime >= currDate && lastVisitTime <= thisVisit)
					&& lastVisitId != currId)
				{
					urlToCheck = cursor.getString(0);
					date = currDate;
					id = currId;
				}
			}

			if (TextUtils.isEmpty(urlToCheck))
			{
				return null;
			}

			lastVisitTime = date;
			lastVisitId = id;

			TargetUrl actualTargetUrl =
					new TargetUrl(urlToCheck);
			final TargetUrl redirect =
					RedirectUrlParser.extractRedirect(actualTargetUrl);
			if (null != redirect)
			{
				actualTargetUrl = redirect;
			}
			onVisit(actualTargetUrl, thisVisit, date);
			return actualTargetUrl;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onChange(final boolean selfChange)
	{
		onChange(selfChange, null);
  	}

	/** {@inheritDoc} */
	@Override
	public void onChange(final boolean selfChange, final Uri uri)
	{
		if (!selfChange && ((BrowserUrlFilter) settings.urlFilter).enabled)
		{
			try
			{
				TargetUrl targetUrl = null;
				if (null != uri && uri.equals(BrowserInfo.CHROME_HISTORY_URI))
				{
					// Если изменилось то вначале проверяем последний в закладках
					targetUrl = queryLatestVisit(BrowserInfo.BOOKMARKS_URI);
				}
				if (null == targetUrl)
				{
					queryLatestVisit(browser.historyUri);
				}
			}
			catch (Exception e) { /* Ошибки запроса к базе игнорируем */ }
		}
	}
}
