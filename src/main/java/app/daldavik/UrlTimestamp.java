package app.daldavik;

/**
 * Класс - запись с временем посещения соответствующей URL-строки.
 */
public final class UrlTimestamp
{
	/** Временная метка. */
	public final long timestamp;
	/** URL-строка. */
	public final String url;

	/**
	 * Конструктор.
	 * @param url URL-строка.
	 * @param timestamp Время посещения.
	 */
	public UrlTimestamp(final String url, final long timestamp)
	{
		this.url = url;
		this.timestamp = timestamp;
	}
}
