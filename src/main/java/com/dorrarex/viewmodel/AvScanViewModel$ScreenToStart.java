/*
 * Screens a scan flow can start; scanObjectSelection is the sole value.
 */
package com.dorrarex.viewmodel;

public enum AvScanViewModel$ScreenToStart {
    scanObjectSelection
}
