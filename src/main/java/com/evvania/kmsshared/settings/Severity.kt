/*
 * Lists three severity levels, declared in order from Ok to Critical.
 */
package com.evvania.kmsshared.settings

enum class Severity {
    Ok, Warning, Critical
}
