package com.evvania.kmsshared

/**
 * A log message that is built only when it is written.
 */
interface MessageProvider {
    operator fun invoke(): String
}
