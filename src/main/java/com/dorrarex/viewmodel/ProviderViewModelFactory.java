/*
 * Creates view models by looking up the requested class in a map of providers and returning that
 * provider's instance.
 */
package com.dorrarex.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider.Factory;

import defaults.ViewModelFactoryDefaults;
import app.dependencies.DependencyProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.reflect.KClass;

import java.util.Map;

public final class ProviderViewModelFactory implements Factory {
    public final Map providers;

    public ProviderViewModelFactory(Map map) {
        this.providers = map;
    }

    @Override
    public final ViewModel create(Class cls) {
        // Lookup uses the exact Class key, so a subclass or an unregistered class throws
        // IllegalArgumentException naming the class.
        DependencyProvider provider = (DependencyProvider) this.providers.get(cls);
        if (provider != null) {
            Object obj = provider.get();
            return (ViewModel) obj;
        }
        throw new IllegalArgumentException("No such provider for " + cls.getCanonicalName());
    }

    @Override
    public final ViewModel create(KClass modelClass, CreationExtras extras) {
        return ViewModelFactoryDefaults.create(this, modelClass, extras);
    }

    /**
     * The extras are ignored, so creation with extras resolves exactly like create(cls).
     */
    @Override
    public final ViewModel create(Class cls, CreationExtras extras) {
        return create(cls);
    }
}
