/*
 * Receives package added and removed broadcasts for AccessibilityDispatcher and passes each one,
 * with its package URI and action, to a TaggedTask on a single-thread executor. Each task
 * therefore runs off the receiver thread, one at a time in arrival order. The dispatcher fills
 * packageSet with installed packages, and updateServiceInfo reads it as the package filter.
 */
package accessibility2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dispatch.TaggedTask;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Слушатель обновления списка приложений.
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

  /**
   * Список установленных на устройстве пакетов.
   */
  public final Set<String> packageSet;

  public final AccessibilityDispatcher dispatcher;

  public final ExecutorService executor;

  /**
   * Конструктор.
   */
  public PackageChangeReceiver(AccessibilityDispatcher dispatcher) {
    this.dispatcher = dispatcher;
    packageSet = Collections.synchronizedSet(new HashSet<String>());
    executor = Executors.newSingleThreadExecutor();
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Uri pkgUri = intent.getData();
    executor.execute(new TaggedTask(this, pkgUri, action, 10, false));
  }
}
