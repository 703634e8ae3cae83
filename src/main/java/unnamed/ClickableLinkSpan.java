package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Раскрашивает текст в виде ссылки.
 */
public final class ClickableLinkSpan extends ClickableSpan {

    /** Строка ссылки */
    private final String link;

    /** Объект для обработки события нажатия на ссылку */
    private final StringListener listener;


    /**
     * Конструктор раскраски текста ссылки.
     * 
     * @param link - адрес
     * @param listener - обработчик клика на ссылку
     */
    public ClickableLinkSpan(String link, StringListener listener) {
        // The link and the listener stay fixed for the lifetime of the span.
        this.link = link;
        this.listener = listener;
    }

    /**
     * При клике на ссылку передаёт в обработчик клика на ссылку строку ссылки.
     */
    @Override
    public final void onClick(View view) {
        // Passes the link string given at construction to the single listener, unchanged.
        listener.onLinkClicked(link);
    }
}
