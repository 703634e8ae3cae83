package com.evvania.licensing.intervalcheck

import kotlinx.serialization.json.JsonBuilder

/** Builder settings for the JSON instance that serializes intervals. */
internal object IntervalJsonConfig : (JsonBuilder) -> Unit {

    /**
     * Changes only this one flag; every other builder setting keeps its default.
     */
    override fun invoke(json: JsonBuilder) {
        json.encodeDefaults = true
    }
}
