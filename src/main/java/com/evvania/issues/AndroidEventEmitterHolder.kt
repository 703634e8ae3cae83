/*
 * Holds a KeyedEventRepositoryImpl instance as one read-only property.
 */
package com.evvania.issues

import com.evvania.events.KeyedEventRepositoryImpl

class AndroidEventEmitterHolder(
    val androidEventEmitter: KeyedEventRepositoryImpl
)
