package moduleproviders;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import modules.RemoteControlModule;

/**
 * Gives the remote session's preferences from {@link RemoteControlModule}, in the context that
 * the given provider hands out.
 */
public final class ModuleProvider implements dagger.internal.Provider<SharedPreferences> {
    private final RemoteControlModule module;
    private final Provider<?> contextProvider;

    public ModuleProvider(RemoteControlModule module, Provider<?> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferences get() {
        return module.provideSessionPreferences((Context) contextProvider.get());
    }
}
