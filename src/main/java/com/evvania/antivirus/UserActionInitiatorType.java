/*
 * Which part of the app started a user's action on a threat.
 */
package com.evvania.antivirus;

public enum UserActionInitiatorType {
    OnDemandScan,

    RealTimeProtection,

    IssuesScreen
}
