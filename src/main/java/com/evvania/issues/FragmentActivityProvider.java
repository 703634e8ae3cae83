/*
 * Adapts a fixed FragmentActivity into a no-argument Kotlin function that returns that same
 * activity on every invocation.
 */
package com.evvania.issues;

import androidx.fragment.app.FragmentActivity;

public final class FragmentActivityProvider implements kotlin.jvm.functions.Function0 {
    public final FragmentActivity $activity;

    public FragmentActivityProvider(FragmentActivity $receiver) {
        this.$activity = $receiver;
    }

    @Override
    public final Object invoke() {
        return this.$activity;
    }
}
