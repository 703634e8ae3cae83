/*
 * Wraps the controller as a zero-argument function returning its context, read afresh on every
 * invoke.
 */
package com.fenvevel.remotecontrol.mediaprojection.autoconnect

import android.content.Context
import kotlin.jvm.internal.Lambda

internal class HandleRequestInfoChangedEventLambda(private val controller: AutoOpenRequestInfoController) :
  Lambda<Context>(0), () -> Context { override fun invoke(): Context = controller.context }
