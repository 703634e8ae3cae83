/*
 * Freshness levels of the antivirus databases, plus an Unknown value.
 */
package com.evvania.antivirus;

public enum AntivirusDatabasesStatus {
    Actual,
    Old,
    VeryOld,
    Unknown
}
