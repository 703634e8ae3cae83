package coreproviders;

import component.FacadeComponentImpl;

import dagger.internal.Preconditions;

/**
 * Provides one object of the core component; {@link #id} names which:
 * <ul>
 * <li>3: the notifications facade.</li>
 * </ul>
 */
public final class CoreComponentProvider<T> implements dagger.internal.Provider<T> {
    private final FacadeComponentImpl component;
    private final int id;

    public CoreComponentProvider(FacadeComponentImpl component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        switch (id) {
            case 3:
                return (T) Preconditions.checkNotNullFromProvides(component.notificationsFacade());
            default:
                throw new AssertionError(id);
        }
    }
}
