package app.daldavik;

import android.content.Context;

import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler;
import com.dorrarex.components.urlfilter.httpserver.CallbackRequestHandler.HttpRequestCallbackListener;

import app.antivirus.DispatchReceiver;

/**
 * Обработчик событий от HTTP-сервера.
 */
public final class CallbackWatcher implements HttpRequestCallbackListener
{
	/** Системный контекст. */
	public final Context context;
	/** Класс, на который будут отсылаться события. */
	public final BrowserUrlFilter monitor;
	/** Обработчик запросов. */
	public final CallbackRequestHandler requestHandler;
	/** Флаг, показывающий прослушивание запросов обратного вызова. */
	public boolean listening;
	/** Флаг означающий, что обработчик зарегистрирован и его нужно отменить. */
	public boolean registered;

	/** {@link DispatchReceiver}. */
	public final DispatchReceiver receiver = new DispatchReceiver(this, 14);


	/**
	 * Конструктор.
	 * @param context Системный контекст.
	 * @param monitor Слушатель, которому отсылаются события.
	 */
	public CallbackWatcher(final Context context, final BrowserUrlFilter monitor)
	{
		this.context = context;
		this.monitor = monitor;
		requestHandler = new CallbackRequestHandler();
	}

	/** {@inheritDoc} */
	@Override
	public void finalize() throws Throwable
	{
		try
		{
			if (registered)
			{
				context.unregisterReceiver(receiver);
				registered = false;
			}
		}
		finally
		{
			super.finalize();
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onRequestCallback()
	{
		if (listening)
		{
			requestHandler
					.setHttpRequestCallbackListener(null);
			listening = false;
			monitor.restart();
		}
	}
  
}
