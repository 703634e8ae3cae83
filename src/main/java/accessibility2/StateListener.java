package accessibility2;

import com.dorrarex.components.accessibility.AccessibilityState;

/**
 * Подписчик на изменение состояния {@link AccessibilityService}.
 */
public interface StateListener {

  /**
   * Реакция на изменение состояния {@code AccessibilityService}.
   *
   * @param state текущее состояние {@link AccessibilityService}
   */
  void onStateChanged(AccessibilityState state);
}
