/*
 * Reasons an internet connection is needed; each value doubles as an activity request code.
 */
package com.evvania.activation.gui;

public enum ConnectionRequiredReason {
  DatabaseUpdate(1), Synchronization(2);

  private final int mValue;
  
  private ConnectionRequiredReason(int value) {
    mValue = value;
  }
  
  public final int getValue() {
    return mValue;
  }
}
