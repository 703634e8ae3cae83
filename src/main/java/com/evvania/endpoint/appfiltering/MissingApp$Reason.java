/*
 * Why a mandatory app is missing: not installed, or too old.
 */
package com.evvania.endpoint.appfiltering;

public enum MissingApp$Reason {
    NotInstalled,
    EarlierVersion;
}
