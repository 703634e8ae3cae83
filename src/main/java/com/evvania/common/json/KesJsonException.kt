/*
 * Exception that only wraps an underlying throwable as its cause and adds no fields or behavior.
 */
package com.evvania.common.json

class KesJsonException(cause: Throwable) : Exception(cause)
