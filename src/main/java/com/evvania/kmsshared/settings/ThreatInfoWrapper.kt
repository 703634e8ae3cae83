/*
 * Wraps an untyped value in the read-only info property.
 */
package com.evvania.kmsshared.settings

class ThreatInfoWrapper(
    val info: Any
)
