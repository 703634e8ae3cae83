package com.dorrarex.viewmodel;

import androidx.lifecycle.V_2;

import app.disposables.DisposableBag;

public class DisposableViewModel extends V_2 {
    /**
     * Each instance has its own bag, and o() disposes everything added to it in one call.
     */
    public final DisposableBag disposables = new DisposableBag();

    @Override // androidx.lifecycle.V_2
    public void o() {
        this.disposables.disposeAll();
    }
}
