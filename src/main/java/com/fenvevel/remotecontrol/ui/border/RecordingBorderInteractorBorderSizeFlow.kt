package com.fenvevel.remotecontrol.ui.border

import border.BorderSize

/**
 * Argument order is kept: first value becomes BorderSize's first parameter.
 */
internal object RecordingBorderInteractorBorderSizeFlow {
  // Combines the two latest values into a border size
  val borderSizeFlow: suspend (Int, Int) -> BorderSize = { first, second ->
    BorderSize(first, second)
  }
}
