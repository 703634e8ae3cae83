package screens;

import android.accessibilityservice.AccessibilityService;

/**
 * One step of driving another app's screen through the accessibility service.
 */
public interface ScreenAction {
    /**
     * Acts on the active window of packageName.
     *
     * @return whether the step was carried out
     */
    boolean perform(AccessibilityService service, String packageName);
}
