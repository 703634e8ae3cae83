/*
 * Reacts to events that reach an AccessibilityStep and, when a condition holds, posts an
 * AccessibilityTask to the step's primary executor instead of acting inline. The kind 0 listener
 * receives GalreVanState objects and schedules task 0 when the state is active. The other kind
 * receives EventMarker objects and schedules task 1 on an activity resume, but only once the SDK
 * is initialized and the accessibility service is enabled.
 */
package app.wizard2;

import com.norsavia.accessibility.AccessibilityStatus;
import com.evvania.events.ActivityResumeEvent;
import com.evvania.events.EventHandler;
import com.evvania.events.EventMarker;

import app.galrevan.GalreVanState;
import app.sdk.SdkFacade;

/**
 * Обработка событий вкладки специальных возможностей
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AccessibilityEventListener implements EventHandler {
    public final int kind;
    public final AccessibilityStep step;

    public AccessibilityEventListener(AccessibilityStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void onEvent(Object event) {
        // kind 0 expects a GalreVanState. Any other kind expects an EventMarker and reacts
        // only to ActivityResumeEvent.
        switch (kind) {
            case 0: {
                final GalreVanState configState = (GalreVanState) event;
                if (configState.isActive()) {
                    step.executor.primaryExecutor.execute(new AccessibilityTask(step, 0));
                }
                break;
            }

            default: {
                final EventMarker marker = (EventMarker) event;
                // The && chain short-circuits, so getSdk() is queried only after
                // SdkFacade.initialized is true. A resume while the service is still off schedules
                // nothing.
                if ((marker instanceof ActivityResumeEvent) && SdkFacade.initialized
                        && AccessibilityStatus.ServiceEnabled == SdkFacade.getSdk().getAccessibilityStatus()) {
                    step.executor.primaryExecutor.execute(new AccessibilityTask(step, 1));
                }
                break;
            }
        }
    }
}
