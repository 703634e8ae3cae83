/*
 * Pairs an untyped listeners provider with a pendingUpdate flag that starts false.
 */
package com.evvania.endpoint

import javax.inject.Provider

class ListenerHolder(val listeners: Provider<*>) {
    var pendingUpdate = false
}
