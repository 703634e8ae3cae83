/*
 * How a running package was found, which decides between a block screen and a process kill.
 */
package com.evvania.endpoint.appfiltering;

public enum AppFilteringController$ComponentType {
    Activity,
    ForegroundService,
    BackgroundService;
}
