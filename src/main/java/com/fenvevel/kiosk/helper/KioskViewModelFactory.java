package com.fenvevel.kiosk.helper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Hands a screen the one view model its provider builds. {@code kind} is the view model's index
 * in the component; it names the factory in errors.
 */
public final class KioskViewModelFactory implements ViewModelProvider.Factory {
    private final Provider<?> viewModelProvider;
    private final int kind;

    public KioskViewModelFactory(Provider<?> viewModelProvider, int kind) {
        this.viewModelProvider = viewModelProvider;
        this.kind = kind;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Object viewModel = viewModelProvider.get();
        if (!modelClass.isInstance(viewModel)) {
            throw new IllegalArgumentException("View model factory " + kind + " builds "
                    + (viewModel == null ? "null" : viewModel.getClass().getName()) + ", not " + modelClass.getName());
        }
        return modelClass.cast(viewModel);
    }
}
