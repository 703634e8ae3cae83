package app.daldavik;

/**
 * Флаги состояния, связанные со стартом обсервера.
 */
public final class StartupFlags
{
	/**
	 * Флаг, показывающий что наблюдение было начато и идет подготовка.
	 */
	public volatile boolean started;

	/**
	 * Флаг, показывающий что в базе закладок обнаружена колонка "bookmark".
	 * Только если таковая имеется, при запросах используется в названии колонки "bookmark".
	 */
	public volatile boolean hasBookmarkColumn;
}
