package app.daldavik;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrarex.components.utils.HashUtils;
import com.dorrarex.components.webfilter.Request;

import app.messaging.HttpRequest;
import app.messaging.RequestHandler;
import app.messaging.RequestLine;
import app.strings.StringUtils2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchRequestHandler implements RequestHandler
{

	/** Максимальный размер очереди на событий для запуска. */
	private static final int MAX_PENDING_ITEMS = 10;
	/** Путь, по которому обрабатывается запрос на запуск. */
	public final static String ADD_EXCLUSION_PATH =
			StringUtils2.toHexString(HashUtils.hash("addExclusion", "MD5"));

	/** Очередь на события для запуска. */
	public final static LinkedHashSet/*<String>*/ pendingIds =
			new LinkedHashSet/*<String>*/();

	/** Контекст приложения. */
	public final Context context;

	/**
	 * Добавляет идентификатор в очередь на обработку событий для запуска.
	 * @param id идентификатор запроса.
	 */
	public static void addPendingId(final String id)
	{
		pendingIds.add(id);

		// Очищаем очередь если она слишком большая
		final int sizeDiff = pendingIds.size() - MAX_PENDING_ITEMS;
		if (sizeDiff > 0)
		{
			int removed = 0;
			final Iterator it = pendingIds.iterator();

			while (it.hasNext())
			{
				it.next();
				it.remove();
				removed++;
				if (removed >= sizeDiff)
				{
					break;
				}
			}
		}
	}

	/**
	 * Конструктор.
	 * @param context Контекст приложения.
	 */
	public LaunchRequestHandler(final Context context)
	{
		this.context = context;
	}

	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public int handle(final HttpRequest request, final OutputStream outputStream)
	{
		final RequestLine requestLine = request.requestLine;
		final String path = requestLine.url.path;
		if (Request.Method.POST == requestLine.method
				&& !TextUtils.isEmpty(path) 
				&& path
					.substring(1).equalsIgnoreCase(ADD_EXCLUSION_PATH))
		{
			try
			{
				final String body = new String(
						request.body, Charset.defaultCharset());

				String response;
				if (launchBrowser(body))
				{
					response = "HTTP/1.1 200 OK";
					pendingIds.remove(path.substring(1));
				}
				else
				{
					response = "HTTP/1.1 500 Internal Server Error";
				}

				outputStream.write(response.getBytes(Charset.defaultCharset()));
			}
			catch (IOException e)
			{
				// Ошибку записи ответа игнорируем
			}
			return 1;
		}
		return 2;
	}

	/**
	 * Запускает браузер с параметрами, указанными в запросе.
	 *
	 * @param json тело запроса.
	 * @return true если запуск успешен, иначе false.
	 */
	public boolean launchBrowser(final String json)
	{
		try
		{
			final JSONObject object = new JSONObject(json);
			final String id = object.getString("id");
			if (!pendingIds.contains(id))
			{
				return false;
			}
			final String category = object.getString("category");
			final String action = object.getString("action");
			final String pageUri = object.getString("page_uri");
			final int flags = object.getInt("launch_flags");
			if (TextUtils.isEmpty(category)
				|| TextUtils.isEmpty(action)
				|| TextUtils.isEmpty(pageUri))
			{
				return false;
			}
			final Intent intent = new Intent(action);
			intent.addCategory(category);
			intent.putExtra("url", pageUri);
			if (object.has("browser_package_name"))
			{
				final String packageName = object.getString("browser_package_name");
				if (!TextUtils.isEmpty(packageName))
				{
					intent.putExtra("browser_package_name", packageName);
				}
			}
			if (object.has("browser_activity_name"))
			{
				final String activityName = object.getString("browser_activity_name");
				if (!TextUtils.isEmpty(activityName))
				{
					intent.putExtra("browser_activity_name", activityName);
				}
			}
			intent.setFlags(flags);
			context.startActivity(intent);
			return true;
		} 
		catch (JSONException e)
		{
			return false;
		}
	}
}
