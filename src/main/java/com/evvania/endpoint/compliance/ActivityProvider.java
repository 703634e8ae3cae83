/*
 * Wraps a fragment activity as a Kotlin zero-argument function; each invoke call returns that same
 * activity.
 */
package com.evvania.endpoint.compliance;

import androidx.fragment.app.FragmentActivity;

public final class ActivityProvider implements kotlin.jvm.functions.Function0 {
    public final FragmentActivity activity;

    public ActivityProvider(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return this.activity;
    }
}
