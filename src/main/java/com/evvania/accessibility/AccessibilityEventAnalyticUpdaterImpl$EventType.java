/*
 * The accessibility-permission outcomes that AccessibilityEventUpdater turns into analytics
 * events.
 */
package com.evvania.accessibility;

enum AccessibilityEventAnalyticUpdaterImpl$EventType {
        Denied,
        GrantedFirstRunWizard,
        GrantedIssue,
        GrantedAnother,
        Skipped
    };
