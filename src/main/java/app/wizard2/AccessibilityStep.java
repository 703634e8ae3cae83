/*
 * Drives the accessibility wizard page. The constructor takes its dependencies from the
 * application component, creates three listeners and registers them at the end, and onDetach
 * removes the same three. inflateView wires the continue and skip buttons to
 * AccessibilityClickListener kinds 0 and 1. The two AccessibilityEventListener instances post
 * AccessibilityTask runs to the executor, and each of those runs ends in proceed().
 */
package app.wizard2;

import android.view.LayoutInflater;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrarex.view.BoldTagFormatter;
import com.evvania.events.EventTypes;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.events.ScanEvent;
import com.evvania.kmsshared.settings.SettingsProvider;

import app.antivirus.ServiceFactory;
import app.antivirus.rtp.EventDispatcher;
import app.antivirus3.LockerReportsTracker;
import app.concurrency.ExecutorPair;
import app.core3.ApplicationComponent;
import app.core2.SupplierAdapter;
import app.di.ComponentHolder;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import app.lazy.LazyProviders;
import app.galrevan.GalreVanEvents;
import common.Preconditions;
import scep.transaction.ScepTransactionBase;
import wizard.ui.WizardLayouts;
import wizard.ui.WizardViewIds;

/**
 * Шаг визарда. Вкладка специальных возможностей
 */
public final class AccessibilityStep extends ScepTransactionBase {
    /**
     * The continue listener casts what this returns to AccessibilityEventUpdater before writing
     * its action type.
     */
    public final Provider accessibilityProvider;

    public final KeyedEventRepositoryImpl eventBus;
    public final GalreVanEvents eventDispatcher;
    public final ScanEvent scanEvent;
    public final ExecutorPair executor;

    /**
     * Registered on eventBus for EventTypes.DEFAULT. It is kept in a field so that onDetach can
     * remove the same instance.
     */
    public final EventDispatcher serviceStateListener;
    /**
     * Kind 0 handler registered on the configuration events. It schedules task 0 when the state is
     * active.
     */
    public final AccessibilityEventListener eventListener;
    /**
     * Kind 1 handler registered on scanEvent. It reacts only to activity resume events.
     */
    public final AccessibilityEventListener orientationEventListener;

    @Override
    public final View createView(Bundle savedInstanceState) {
        final View view = super.createView(savedInstanceState);
        // The accessibility info is attached after the base class has built the view, so it is
        // applied to the finished view.
        LockerReportsTracker.setupAccessibilityInfo(view, (BoldTagFormatter) this.viewProvider);
        return view;
    }

    @Override
    public final View inflateView() {
        // Inflated with a null parent, so the layout's root comes back unattached.
        final View view = ((LayoutInflater) inflater).inflate(WizardLayouts.wizard_accessibility, null);

        // Нажатие на кнопку Продолжить
        final Button continueButton = (Button) view.findViewById(WizardViewIds.button_next);
        continueButton.setOnClickListener(new AccessibilityClickListener(this, 0));

        // Нажатие на кнопку Пропустить
        final Button skipButton = (Button) view.findViewById(WizardViewIds.wizard_accessibility_skip);
        skipButton.setOnClickListener(new AccessibilityClickListener(this, 1));

        return view;
    }

    @Override
    public final void onDetach() {
        // Each removal mirrors one registration at the end of the constructor. Dropping one would
        // leave that listener registered and still able to call into this step after detach.
        eventBus.removeListener(serviceStateListener);
        eventDispatcher.removeListener(eventListener);
        scanEvent.removeListener(orientationEventListener);
    }

    public AccessibilityStep(LayoutInflater inflater, androidx.fragment.app.Fragment fragment) {
        super(inflater, fragment);
        // The listeners are created before any registration, so the fields are already set when a
        // bus first receives them.
        serviceStateListener = new EventDispatcher(this, 6);
        eventListener = new AccessibilityEventListener(this, 0);
        orientationEventListener = new AccessibilityEventListener(this, 1);

        ApplicationComponent appComponent = ComponentHolder.instance.getComponent();
        // createView casts viewProvider to BoldTagFormatter, so what is assigned here has to be one.
        viewProvider = LazyProviders.create(new SupplierAdapter(23), appComponent.getContext());
        final SettingsProvider provider = appComponent.getSettingsProvider();
        // Each dependency passes through Preconditions.checkNotNull before it is stored in its
        // final field.
        Preconditions.checkNotNull(provider);
        settingsProvider = provider;
        final KeyedEventRepositoryImpl repository =
                (KeyedEventRepositoryImpl) appComponent.eventRepositoryProvider.get();
        Preconditions.checkNotNull(repository);
        eventBus = repository;
        final GalreVanEvents configEvents =
                (GalreVanEvents) appComponent.galreVanEventsProvider.get();
        Preconditions.checkNotNull(configEvents);
        eventDispatcher = configEvents;
        final ScanEvent events = (ScanEvent) appComponent.scanEventProvider.get();
        Preconditions.checkNotNull(events);
        scanEvent = events;
        final ExecutorPair executors = appComponent.getExecutorPair();
        Preconditions.checkNotNull(executors);
        executor = executors;

        // DoubleCheck.provider memoizes the factory. The first get() creates the object and every
        // later get() returns that same instance.
        accessibilityProvider = DoubleCheck.provider(new ServiceFactory(appComponent, 28));


        // Registration comes last, after every field the handlers read (executor, settings) has
        // been assigned.
        eventBus.addListenerForEvent(serviceStateListener, EventTypes.DEFAULT);
        eventDispatcher.addListener(eventListener);
        scanEvent.addListener(orientationEventListener);
    }
}
