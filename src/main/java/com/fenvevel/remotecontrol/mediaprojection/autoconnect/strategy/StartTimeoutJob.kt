package com.fenvevel.remotecontrol.mediaprojection.autoconnect.strategy

import com.fenvevel.remotecontrol.commands.IndexedAction
import dispatch.MainThreadRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Fires a delayed action for the listener unless its scope is cancelled first.
 */
internal class StartTimeoutJob(private val listener: AccessibilityEventListener) {
  suspend fun startTimeoutJob(scope: CoroutineScope) {
    // After 2.5 s, post action index 1 on the context's main thread.
    delay(2500L)
    // Only act if the job was not cancelled while waiting for the timeout
    if (scope.isActive) {
      val mode = MediaProjectionAutoConnectorStrategy.mode
      MainThreadRunner.from(listener.strategy.context).post(IndexedAction(listener, 1))
    }
  }
}
