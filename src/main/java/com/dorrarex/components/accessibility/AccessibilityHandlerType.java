package com.dorrarex.components.accessibility;

import android.view.accessibility.AccessibilityEvent;

/**
 * The app's users of accessibility events, each with the mask of event types it handles. A
 * listener is registered and removed under its type.
 */
public enum AccessibilityHandlerType {
    Url_Filter(AccessibilityEvent.TYPE_VIEW_CLICKED
            | AccessibilityEvent.TYPE_VIEW_LONG_CLICKED
            | AccessibilityEvent.TYPE_VIEW_FOCUSED
            | AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            | AccessibilityEvent.TYPE_VIEW_SCROLLED
            | AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED
            | AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED),
    App_Control(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            | AccessibilityEvent.TYPE_WINDOWS_CHANGED),
    Protection_Defender(AccessibilityEvent.TYPE_VIEW_CLICKED
            | AccessibilityEvent.TYPE_VIEW_FOCUSED
            | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            | AccessibilityEvent.TYPE_WINDOWS_CHANGED),
    LockScreen_Defender(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED),
    Package_Utils(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED),
    /** Registered without a package filter so that the service hears every application. */
    All_Packages_Fake_Listener(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED),
    /** Any event proves that the system has connected the service. */
    Accessibility_Service_Live_Event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
            | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            | AccessibilityEvent.TYPE_VIEW_FOCUSED);

    private final int events;

    AccessibilityHandlerType(int events) {
        this.events = events;
    }

    /** The AccessibilityEvent type bits this handler receives. */
    public int getEvents() {
        return events;
    }
}
