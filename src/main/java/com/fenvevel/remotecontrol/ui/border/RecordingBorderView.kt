package com.fenvevel.remotecontrol.ui.border

/**
 * The coloured frame shown around the screen while it is being shared, one window per side.
 */
class RecordingBorderView private constructor() {

    /**
     * Side of the screen a border window covers.
     */
    enum class Position {
        Top,
        Bottom,
        Left,
        Right,
    }
}
