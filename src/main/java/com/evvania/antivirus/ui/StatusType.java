package com.evvania.antivirus.ui;

/**
 * Cancelling and Cancelled are separate, so a cancel still in progress can be told from a finished
 * one.
 */
public enum StatusType {
    Idle,
    Starting,
    InProgress,
    Cancelling,
    Cancelled,
    Finished
}
