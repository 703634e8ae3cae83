/*
 * Scan lifecycle states; Idle, Cancelled and Finished count as terminal.
 */
package com.dorrarex.viewmodel;

public enum StatusType {
    Idle,
    Starting,
    InProgress,
    Cancelling,
    Cancelled,
    Finished
}
