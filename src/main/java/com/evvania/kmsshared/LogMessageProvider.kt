package com.evvania.kmsshared

/**
 * A log message that is built only when it is written.
 */
interface LogMessageProvider {
    operator fun invoke(): String
}
