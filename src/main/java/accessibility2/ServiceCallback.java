package accessibility2;

import android.accessibilityservice.AccessibilityService;

/**
 * Получение активного экземпляра {@link AccessibilityService}
 */
public interface ServiceCallback {

  /**
   * Called by notifyServiceConnected, after which the callback is dropped and must register again.
   */
  void onServiceAvailable(AccessibilityService accessibilityService);
}
