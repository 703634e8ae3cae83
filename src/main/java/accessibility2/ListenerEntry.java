/*
 * Holds one subscription in AccessibilityDispatcher's per-event-type lists: the listener, an
 * optional package filter and the handler type that removeListener matches on. Equality over all
 * three fields lets registerListener skip a subscription that is already in a list.
 */
package accessibility2;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Информация о подписчике на accessibility events.
 */
public final class ListenerEntry {

  /**
   * Подписчик.
   */
  public final EventListener listener;

  /**
   * Фильтр по именам приложений или {@code null}, если фильтра нет.
   */
  public final List<String> packageNames;

  public final AccessibilityHandlerType handlerType;

  /**
   * Конструктор.
   */
  public ListenerEntry(AccessibilityHandlerType handlerType, EventListener listener,
      ArrayList<String> packageNames) {
    this.listener = listener;
    this.packageNames = packageNames;
    this.handlerType = handlerType;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListenerEntry entry = (ListenerEntry)o;
    // Package lists compare element by element in order, so the same names in another order make a
    // distinct entry; a null list equals only a null list.
    return listener.equals(entry.listener)
        && (packageNames != null
            ? packageNames.equals(entry.packageNames)
            : entry.packageNames == null)
        && handlerType == entry.handlerType;
  }

  @Override
  public final int hashCode() {
    // Built from the same three fields that equals compares, so equal entries share a hash.
    int result = listener.hashCode();
    result = 31 * result + (packageNames != null ? packageNames.hashCode() : 0);
    result = 31 * result + handlerType.hashCode();
    return result;
  }
}
