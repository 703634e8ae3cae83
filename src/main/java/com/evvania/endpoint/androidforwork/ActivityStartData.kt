package com.evvania.endpoint.androidforwork

import android.content.Intent

/**
 * Data for delaying calling [Context.startActivity] when preconditions are not satisfied.
 *
 * @property intent a configured [Intent] to be started when preconditions satisfied
 * @property onActivityNotFound the callback which is called if [Context.startActivity] throws
 *                              [ActivityNotFoundException], if null then exception will be propagated
 *                              from the [ActivityStarter.startActivityGuarded] call
 */
internal data class ActivityStartData(@JvmField val intent: Intent, @JvmField val onActivityNotFound: (() -> Unit)?)
