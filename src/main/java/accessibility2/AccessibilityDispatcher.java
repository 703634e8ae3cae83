package accessibility2;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import app.antivirus.DispatchReceiver;
import app.customization.SignedConfigHolder;
import app.proxy2.ProxyChangeObserver;
import app.fenvoro.DispatchTask;
import app.updater2.ByteBufferHandler;
import accessibility.config.AccessibilityConfig;
import config.ConfigSource;
import ksn.discovery.ContentInfoBuilder;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Диспетчер подписок на accessibility events.
 */
public final class AccessibilityDispatcher implements EventListener {

  /**
   * Текущий обработчик accessibility events, который выбирается в {@link #configureExecutor(boolean, boolean)}.
   */
  public EventListener eventListener;

  /**
   * Списки подписчиков для каждого отслеживаемого типа события.
   */
  public final SparseArray<CopyOnWriteArrayList<ListenerEntry>> listenersByEventType;

  /**
   * Колбэки, которые ожидают получения {@link AccessibilityService}.
   */
  public final HashSet<ServiceCallback> pendingServiceCallbacks = new HashSet<ServiceCallback>();

  /**
   * Подписчики на состояние {@link AccessibilityService}.
   */
  public final LinkedList<StateListener> stateListeners = new LinkedList<StateListener>();

  /**
   * Информация о типах обрабатываемых событий и (когда возможно) об отслеживаемых именах приложений.
   */
  public final AccessibilityServiceInfo serviceInfo;

  public final AccessibilityConfig config;

  /**
   * Имя компонента {@link AccessibilityService} приложения.
   */
  public final String serviceComponent;

  /**
   * Слушатель обновлений списка установленных пакетов.
   */
  public final PackageChangeReceiver packageReceiver;

  /**
   * Подписчик на включение/выключение специальных возможностей.
   */
  public final ProxyChangeObserver enabledObserver;

  /**
   * Подписчик на обновление списка включенных служб специальных возможностей.
   */
  public final ProxyChangeObserver servicesObserver;

  /**
   * Фабрика потоков для {@link #executor}.
   */
  public final PriorityThreadFactory threadFactory;

  /**
   * Хранение текущего состояния.
   */
  public final AtomicReference<AccessibilityState> state;

  public final HashMap<String, Object> extras;

  /**
   * Приемник ответов на глобальные действия "назад" и "домой".
   */
  public final DispatchReceiver windowReceiver;

  public DispatchTask serviceConnection;

  /**
   * The application context is kept, so the long-lived singleton never holds an Activity.
   */
  public final Context context;

  /**
   * Always posts to the main thread, whatever thread builds the dispatcher.
   */
  public final Handler handler;

  /**
   * Текущий экземпляр диспетчера.
   */
  public static WeakReference<AccessibilityDispatcher> instance;

  /**
   * Исполнитель задач обработки accessibility events или {@code null}, если обработка не выполняется в фоне.
   */
  public ExecutorService executor;

  /**
   * Текущий экземпляр {@code AccessibilityDispatcher}, создаваемый при первом обращении.
   */
  public static synchronized AccessibilityDispatcher getInstance(Context context) {
    // Only a weak reference is kept. Once no caller holds the dispatcher, the next call builds a
    // new one, and that one registers its receivers again.
    AccessibilityDispatcher result = instance != null ? instance.get() : null;

    if (result == null) {
      result = new AccessibilityDispatcher(context);
      instance = new WeakReference<AccessibilityDispatcher>(result);
    }

    return result;
  }

  /**
   * Конструктор.
   */
  public AccessibilityDispatcher(Context context) {
    // The raw context argument is still used below for ComponentHolder and AccessibilityConfig.
    this.context = context.getApplicationContext();
    handler = new Handler(Looper.getMainLooper());

    extras = new HashMap<String, Object>();

    threadFactory = new PriorityThreadFactory();
    state = new AtomicReference<AccessibilityState>();
    packageReceiver = new PackageChangeReceiver(this);
    serviceInfo = new AccessibilityServiceInfo();
    listenersByEventType = new SparseArray<CopyOnWriteArrayList<ListenerEntry>>();

    config = new AccessibilityConfig(context, new ConfigSource(4));

    servicesObserver = new ProxyChangeObserver(this);
    enabledObserver = new ProxyChangeObserver(this);

    serviceComponent = this.context.getPackageName() + "/com.dorrarex.components.accessibility.KasperskyAccessibility";

    // The initial state reads only the settings; no listener is told about it.
    boolean enabledInSettings = AccessibilityUtils.isServiceEnabledInSettings(this.context, serviceComponent);
    state.set(enabledInSettings
        ? AccessibilityState.Enabled
        : AccessibilityState.Disabled);

    // The installed-package snapshot is filled before the receiver is registered, so changes after
    // this point reach packageSet through the receiver.
    if (!config.ignorePackageNameFiltering && config.registerPackageUpdates) {
      for (ApplicationInfo applicationInfo : this.context.getPackageManager().getInstalledApplications(0)) {
        packageReceiver.packageSet.add(applicationInfo.packageName);
      }
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
      intentFilter.addAction(android.content.Intent.ACTION_PACKAGE_REMOVED);
      intentFilter.addDataScheme("package");

      this.context.getApplicationContext().registerReceiver(packageReceiver, intentFilter);
    }

    // Must follow config creation, because both flags come from it. It also sets eventListener
    // before any event can be forwarded.
    configureExecutor(config.runOnBackgroundThread, config.runOnBackgroundMultithreaded);

    final Context ctx = context;
    windowReceiver = new DispatchReceiver(this, 4);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES");
    intentFilter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME_RES");
    ComponentHolder.getInstance(ctx).registerReceiver(windowReceiver, intentFilter);
  }

  /**
   * The list is read under the lock and then walked outside it. CopyOnWriteArrayList iterates a
   * snapshot, so registering or removing listeners during dispatch does not affect this pass.
   */
  public static void dispatchEvent(AccessibilityDispatcher dispatcher,
      AccessibilityService accessService, AccessibilityEvent event) {

    CopyOnWriteArrayList<ListenerEntry> listeners;

    synchronized (dispatcher.listenersByEventType) {
      listeners = dispatcher.listenersByEventType.get(event.getEventType());
    }

    if (listeners != null) {
      for (ListenerEntry entry : listeners) {
        // A null filter accepts every event. With a filter, an event without a package name is
        // skipped.
        if (entry.packageNames == null
            || (event.getPackageName() != null && entry.packageNames.contains(event.getPackageName().toString()))) {
          entry.listener.onAccessibilityEvent(accessService, event);
        }
      }
    }
  }

  /**
   * Добавить подписчика для всех типов событий из {@code handlerType}, если такая подписка еще не добавлена.
   *
   * @param listener подписчик
   * @param packageNames {@code null} = события всех приложений; иначе список имен приложений
   * @param first {@code true} = добавить подписчика в начало списка
   * @see #listenersByEventType
   */
  public final void registerListener(AccessibilityHandlerType handlerType,
      EventListener listener, ArrayList<String> packageNames, boolean first) {
    // Holding this lock also covers updateServiceInfo, which reads the map without taking the lock
    // itself.
    synchronized (listenersByEventType) {
      int events = handlerType.getEvents();
      int eventType = 1;
      // перебор всех 32 битов маски событий
      for (int bit = 0; bit < 32; bit++) {
        // Each set bit becomes its own key. For example, mask 0x21 registers under keys 1 and 32.
        if ((events & eventType) == eventType) {
          CopyOnWriteArrayList<ListenerEntry> listeners = listenersByEventType.get(eventType);

          if (listeners == null) {
            listeners = new CopyOnWriteArrayList<ListenerEntry>();
            listenersByEventType.put(eventType, listeners);
          }

          // A separate but equal entry goes into every list. removeListener matches by
          // handlerType, so it finds all of them.
          ListenerEntry entry = new ListenerEntry(handlerType, listener, packageNames);

          // Duplicates are ignored, and this holds for first == true as well. An existing entry
          // keeps its position.
          boolean alreadyAdded = listeners.contains(entry);
          if (!alreadyAdded) {
            if (first) {
              listeners.add(0, entry);
            } else {
              listeners.add(entry);
            }
          }
        }
        eventType <<= 1;
      }

      updateServiceInfo();
    }
  }

  /**
   * Подписаться на перехват accessibility events с помощью {@code listener} без фильтра по приложениям.
   */
  public final void addListener(AccessibilityHandlerType handlerType, EventListener listener) {

    registerListener(handlerType, listener, null, false);
  }

  /**
   * Подписаться на изменение состояния {@code AccessibilityService}. Подписчик сразу получает текущее состояние.
   *
   * @param listener подписчик на состояние {@code AccessibilityService}
   */
  public final void addStateListener(StateListener listener) {
    synchronized (stateListeners) {
      // The settings observers are registered only for the first listener.
      if (stateListeners.isEmpty()) {
        ContentResolver cr = context.getContentResolver();
        cr.registerContentObserver(Settings.Secure.getUriFor(android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), true, servicesObserver);
        cr.registerContentObserver(Settings.Secure.getUriFor(android.provider.Settings.Secure.ACCESSIBILITY_ENABLED), true, enabledObserver);
      }
      stateListeners.add(listener);
      // Called while holding the lock, so a listener that calls addStateListener from another
      // thread here will block.
      listener.onStateChanged(state.get());
    }
  }

  /**
   * Назначить новое значение состояния.
   * <p>
   * Назначение состояния, аналогичного текущему, не уведомляет слушателей.
   */
  public final void updateState(AccessibilityState newState) {
    // getAndSet makes the compare-and-notify step atomic, so two racing calls with the same value
    // notify only once.
    AccessibilityState oldState = state.getAndSet(newState);

    if (newState != oldState) {
      final ArrayList<StateListener> listeners;

      // Listeners are notified from a copy made outside the lock, so they may add listeners during
      // the callback.
      synchronized (stateListeners) {
        listeners = new ArrayList<StateListener>(stateListeners);
      }

      for (StateListener listener : listeners) {
        listener.onStateChanged(newState);
      }
    }
  }

  public final void sendBroadcastAction(String action) {
    ComponentHolder ch = ComponentHolder.getInstance(context);
    ch.dispatchIntent(new Intent(action));
  }

  /**
   * Подписаться на получение экземпляра {@link AccessibilityService}.
   *
   * @see #notifyServiceConnected(AccessibilityService)
   */
  public final void addServiceCallback(ServiceCallback callback) {
    // The callback waits until notifyServiceConnected runs; the broadcast only asks for that to
    // happen.
    synchronized (pendingServiceCallbacks) {
      pendingServiceCallbacks.add(callback);
    }
    sendBroadcastAction("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE");
  }

  /**
   * Передать экземпляр {@code AccessibilityService} ожидающим колбэкам и очистить их список.
   */
  public final void notifyServiceConnected(AccessibilityService accessibilityService) {
    synchronized (pendingServiceCallbacks) {
      // Callbacks run while holding the lock, and the set is being iterated. A callback must not
      // call addServiceCallback on this thread.
      for (ServiceCallback callback : pendingServiceCallbacks) {
        callback.onServiceAvailable(accessibilityService);
      }
      pendingServiceCallbacks.clear();
    }
  }

  /**
   * Удалить все подписки с типом {@code handlerType}.
   */
  public final void removeListener(AccessibilityHandlerType handlerType) {
    synchronized (listenersByEventType) {
      // Both loops go backwards, so removeAt and remove(j) do not shift indices still to be
      // visited.
      for (int i = listenersByEventType.size() - 1; i >= 0; i--) {
        CopyOnWriteArrayList<ListenerEntry> listeners = listenersByEventType.valueAt(i);
        for (int j = listeners.size() - 1; j >= 0; j--) {
          if (listeners.get(j).handlerType == handlerType) {
            listeners.remove(j);
          }
        }
        // Empty lists are dropped so their event type no longer counts in updateServiceInfo's
        // mask.
        if (listeners.isEmpty()) {
          listenersByEventType.removeAt(i);
        }
      }

      updateServiceInfo();
    }
  }

  /**
   * Выбрать способ обработки accessibility events.
   *
   * @param runOnBackgroundThread {@code true} = события обрабатываются в фоне с помощью {@link #executor}; {@code false} = без {@link #executor}
   * @param runOnBackgroundMultithreaded {@code true} = {@link #executor} многопоточный; {@code false} = {@code executor} однопоточный
   */
  public final void configureExecutor(boolean runOnBackgroundThread, boolean runOnBackgroundMultithreaded) {

    // Replaces both executor and eventListener together under the dispatcher's monitor.
    synchronized (this) {
      if (runOnBackgroundThread) {
        if (runOnBackgroundMultithreaded) {
          executor = new ThreadPoolExecutor(8, 8,
              60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
              threadFactory);
          this.eventListener = new ByteBufferHandler(this, 8);
        } else {
          executor = Executors.newSingleThreadExecutor(threadFactory);
          this.eventListener = new SignedConfigHolder(this);
        }
      } else {
        // No executor means events are handled on the calling thread.
        executor = null;
        this.eventListener = new ContentInfoBuilder(this, 6);
      }
    }
  }

  /**
   * Обновить маску событий и список имен приложений в {@link #serviceInfo}
   * для зарегистрированных подписчиков.
   * <p>
   * После обновления отправляется {@code AccessibilityManager.ACTION_SERVICE_INFO_CHANGED}.
   */
  public final void updateServiceInfo() {
    // Callers must hold the lock on listenersByEventType, because this method does not take it.
    int eventTypes = 0;

    for (int i = 0; i < listenersByEventType.size(); i++) {
      // Keys are single-bit event types, so OR-ing them gives the mask. For example, keys 1 and 32
      // give 33.
      eventTypes |= listenersByEventType.keyAt(i);
    }

    boolean receiveWholeEvent = config.ignorePackageNameFiltering;
    LinkedList<String> packageNames = new LinkedList<String>();

    // One unfiltered entry means every package is wanted, so the rest of the names need not be
    // collected.
    search: for (int i = 0; i < listenersByEventType.size(); i++) {
      for (ListenerEntry entry : listenersByEventType.valueAt(i)) {
        if (entry.packageNames == null) {
          receiveWholeEvent = true;
          break search;
        } else {
          // Names from different entries are simply appended, and repeats are kept.
          packageNames.addAll(entry.packageNames);
        }
      }
    }

    synchronized (serviceInfo) {
      serviceInfo.eventTypes = eventTypes;

      if (receiveWholeEvent) {
        // An empty packageSet happens whenever package tracking was not set up in the constructor.
        // It gives null here rather than an empty array.
        if (!packageReceiver.packageSet.isEmpty()) {
          serviceInfo.packageNames = packageReceiver.packageSet.toArray(new String[packageReceiver.packageSet.size()]);
        } else {
          serviceInfo.packageNames = null;
        }
      } else {
        // With no listeners and filtering on, this is an empty array, not null.
        serviceInfo.packageNames = packageNames.toArray(new String[packageNames.size()]);
      }
    }
    sendBroadcastAction("AccessibilityManager.ACTION_SERVICE_INFO_CHANGED");
  }

  @Override
  public final void onAccessibilityEvent(AccessibilityService accessService, AccessibilityEvent event) {
    // Delegates to whichever handler configureExecutor last installed.
    eventListener.onAccessibilityEvent(accessService, event);
  }
}
