/*
 * Callback that receives the reason a permission request finished.
 */
package com.evvania.permissions;

public interface RequestCompletedListener {

  void onRequestCompleted(RequestCompletedListener$Reason reason);
}
