package com.evvania.kmsshared;

import com.evvania.events.BaseKesEventRepository;

import javax.inject.Provider;

/**
 * At startup, checks whether the antivirus bases have expired: it posts BasesExpired on the
 * antivirus event bus and refreshes the bases notifier, or schedules the expiry check.
 */
public final class AntiVirusStatusHolder {
    public final BaseKesEventRepository eventBus;
    public final Provider basesNotifierProvider;
    public final Provider schedulerProvider;

    public AntiVirusStatusHolder(BaseKesEventRepository eventBus, Provider basesNotifierProvider, Provider schedulerProvider) {
        this.eventBus = eventBus;
        this.basesNotifierProvider = basesNotifierProvider;
        this.schedulerProvider = schedulerProvider;
    }
}
