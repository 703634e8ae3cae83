/*
 * Deferred work posted by AccessibilityEventListener: kind 0 only advances the step, while every
 * other kind first clears the allow-access-accessibility-settings flag, commits it without an
 * event, and then advances.
 */
package app.wizard2;

/**
 * Отложенные действия вкладки специальных возможностей
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AccessibilityTask implements Runnable {
    public final int kind;
    public final AccessibilityStep step;

    public AccessibilityTask(AccessibilityStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                step.proceed();
                break;
            }

            default: {
                step.getSettings().getSystemManagementSettings().edit().setAllowAccessAccessibilitySettings(false)
                        .commitWithoutEvent();
                step.proceed();
                break;
            }
        }
    }
}
