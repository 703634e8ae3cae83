package com.evvania.libadminkit;

import com.evvania.endpoint.CustomCommandStatusesStorage;
import com.evvania.kmsshared.ConnectionStateHolder;
import com.evvania.kmsshared.NetworkAvailabilityChecker;

import unnamed.AppContext;
import unnamed.CustomCommandStatusStore;

/**
 * The administration server kit as the rest of the app reaches it: one shared instance, known as
 * both {@link #instance} and {@link #current}, holding the stored custom command statuses and the
 * services the kit's connections use.
 */
public final class AdminKit {
    public static final AdminKit instance = new AdminKit();

    public static final AdminKit current = instance;

    public final CommandStatuses commandStatuses = new CommandStatuses();

    public final Services services = new Services();

    private AdminKit() {
    }

    /**
     * The statuses of the custom commands kept for the administration server. A removed status is
     * dropped from the persisted store at once, so it is not reported again.
     */
    public static final class CommandStatuses {
        private CommandStatuses() {
        }

        public void remove(String id) {
            CustomCommandStatusStore store = CustomCommandStatusesStorage.getInstance();
            store.removeStatus(id);
        }
    }

    /**
     * The services the kit needs from the app. The network checker is made on first use, on the
     * application context.
     */
    public static final class Services {
        private volatile ConnectionStateHolder networkChecker;

        private Services() {
        }

        public ConnectionStateHolder getNetworkChecker() {
            ConnectionStateHolder checker = networkChecker;
            if (checker == null) {
                synchronized (this) {
                    checker = networkChecker;
                    if (checker == null) {
                        checker = new NetworkAvailabilityChecker(AppContext.getApplication());
                        networkChecker = checker;
                    }
                }
            }
            return checker;
        }
    }
}
