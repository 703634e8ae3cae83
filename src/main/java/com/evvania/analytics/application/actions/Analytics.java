package com.evvania.analytics.application.actions;

/**
 * Enum with no constants, used only as a namespace, so it can't be instantiated.
 */
public enum Analytics {
  ;
}
