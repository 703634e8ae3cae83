package com.norsavia.cellmon;

/**
 * Detects cell (call and SMS) events for a monitor; a controller may offer one.
 */
public interface CellDetector {
}
