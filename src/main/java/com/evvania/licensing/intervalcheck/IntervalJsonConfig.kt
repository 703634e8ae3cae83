package com.evvania.licensing.intervalcheck

import Je.f_2

/** Builder settings for the JSON instance that serializes intervals. */
internal object IntervalJsonConfig : (f_2) -> Unit {

    /**
     * Changes only this one flag; every other builder setting keeps its default.
     */
    override fun invoke(json: f_2) {
        json.a = true
    }
}
