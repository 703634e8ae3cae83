package com.evvania.analytics.application.actions;

/**
 * Enum with no constants, used only as a namespace.
 */
public enum Analytics$Containers {
  ;
}
