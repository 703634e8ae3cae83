/*
 * Gives subclasses one DisposableBag to collect disposables in, and empties it through disposeAll
 * when the ViewModel is cleared.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.ViewModel;

import app.disposables.DisposableBag;

public class DisposableViewModel extends ViewModel {
    public final DisposableBag disposables = new DisposableBag();

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        this.disposables.disposeAll();
    }
}
