package app.daldavik;

import android.text.TextUtils;

import app.logging.ScopedKey;
import app.messaging.TargetUrl;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Класс, реализующий парсер url-редиректов в поисковых системах. */
public final class RedirectUrlParser
{
	/** Параметры URL, содержащие URL заданного результата поиска. */
	public static final ScopedKey[] REDIRECT_PARAMS =
			new ScopedKey[]
			{
					new ScopedKey("google", "url="),
					new ScopedKey("yandex", "url="),
					new ScopedKey("rambler", "_URL=")
			};

	/** Хэш с хостами и параметрями URL. */
	public static final HashMap PARAM_BY_HOST =
			new HashMap();

	static
	{
		for (final ScopedKey param : REDIRECT_PARAMS)
		{
			PARAM_BY_HOST.put(param.packageName, param.sdkName);
		}
	}

	/** Паттерн для проверки хоста. */
	public static final Pattern HOST_PATTERN;

	static
	{
		final StringBuilder builder = new StringBuilder("(?:^|\\.)(");
		for (int i = 0; i < REDIRECT_PARAMS.length; ++i)
		{
			final ScopedKey param = REDIRECT_PARAMS[i];
			builder.append(param.packageName);
			if (param != REDIRECT_PARAMS[REDIRECT_PARAMS.length - 1])
				builder.append('|');
		}
		builder.append(")\\.[a-zA-Z]+$");
		HOST_PATTERN = Pattern.compile(builder.toString());
	}
	/**
	 * Проверяет targetUrl, на случай если определен тип поисковой системы и распарсиваем
	 * url для получения цели, на которую нужно редиректить.
	 *
	 * @param actualTargetUrl URL для проверки.
	 * @return Цель для редиректа, в случае успешного парсинга результата, либо {@code null}.
	 */
	public static TargetUrl extractRedirect(final TargetUrl actualTargetUrl)
	{
		final Matcher m = HOST_PATTERN.matcher(actualTargetUrl.host);
		if (m.find())
		{
			final String query = actualTargetUrl.url.getQuery();
			final String hostWithoutTld = m.group(1);
			if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(hostWithoutTld))
			{
				final String[] query2 = query.split("&");
				if (query2 != null)
				{
					final String paramName = (String)PARAM_BY_HOST.get(hostWithoutTld);
					if (paramName != null)
					{
						for (final String q : query2)
						{
							if (q.startsWith(paramName))
							{
								final String redirect = q.substring(paramName.length());
								if (!TextUtils.isEmpty(redirect))
								{
									try
									{
                    return new TargetUrl(URLDecoder.decode(redirect, "UTF-8"));
									}
									catch (Throwable t) {/* не удалось декодировать */ }
								}
							}
						}
					}
				}
			}
		}

		return null;
	}
}
