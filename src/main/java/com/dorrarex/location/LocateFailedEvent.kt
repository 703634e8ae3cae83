/*
 * A location state that carries the LocateFailReason for a locate that gave up.
 */
package com.dorrarex.location

class LocateFailedEvent(val reason: LocateFailReason) : LocationState()
