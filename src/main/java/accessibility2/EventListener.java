package accessibility2;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Обобщенный обработчик событий.
 */
public interface EventListener {

  /**
   * Реакция на accessibility event
   *
   * @param accessService экземпляр AccessibilityService или {@code null}
   * @param event событие
   */
  public void onAccessibilityEvent(AccessibilityService accessService, AccessibilityEvent event);
}
