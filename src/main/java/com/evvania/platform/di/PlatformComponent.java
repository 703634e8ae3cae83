package com.evvania.platform.di;

import org.kodein.di.DI;

/**
 * The platform components (the notification listener among them), reached through their Kodein
 * container.
 */
public interface PlatformComponent {

    /** The container; the same one on every call. */
    DI getDi();
}
