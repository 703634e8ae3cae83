/*
 * Sends each event to one of six behaviours, fixed by handlerId at construction: reloading a
 * composite callback, recording accessibility state, completing an antivirus initialization gate,
 * refreshing analytics consent on a license change, routing the user to a browser or a browser
 * dialog on activity resume, and reapplying Wi-Fi configuration when a sync finishes. Both the
 * event and the target are cast to the types the chosen case expects, so a mismatched pair throws
 * ClassCastException. Any id other than 0 to 4 takes the last behaviour.
 */
package app.wiring;

import com.evvania.antivirus.AntivirusEvent;
import app.antivirus.AntivirusEventRepository;
import app.antivirus2.UiUtils;
import app.dispatch2.SharedStateHolder;
import app.bridge.CompositeCallback;
import app.dialogs.DialogUtils;
import app.lanvavia.LanvaViaStateChangedEvent;
import androidx.fragment.app.FragmentManager;
import app.init.InitGate;
import app.init.Signal;
import app.license.LicenseChangedEvent;
import app.license.LicenseEvent;
import app.accessibility.ProtectionEvent;
import app.safebrowser.SafeBrowserDialogFragment;
import app.webfilter.ConfirmDialogFragment;
import app.webfilter.InfoDialogFragment;
import app.wifi.state.NetworkEnabler;
import analytics.AnalyticsConsent;

import androidx.fragment.app.FragmentActivity;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.antiphishing.BrowsersIndexInfo$State;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.events.ActivityResumeEvent;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.EventHandler;
import com.evvania.events.EventMarker;
import com.evvania.libadminkit.flow.AsyncState;

/**
 * Event listener that runs one of several handlers, chosen by the id
 * passed to the constructor; the target object is the handler's receiver.
 */
public final class SwitchingEventListener implements EventHandler {

    /**
     * Receiver of the chosen handler; case 1 never reads it.
     */
    public final Object target;
    public final int handlerId;

    public SwitchingEventListener(Object target, int handlerId) {
        this.handlerId = handlerId;
        this.target = target;
    }

    @Override
    public void onEvent(Object event) {
        switch (handlerId) {
            case 0: {
                // The event is only cast, not read, so the callback reloads for every license
                // event.
                LicenseEvent licenseEvent = (LicenseEvent) event;
                ((CompositeCallback) target).reload();
                return;
            }
            case 1: {
                ProtectionEvent protectionEvent = (ProtectionEvent) event;
                // The recorded value comes straight from the event's enabled flag; the target
                // plays no part.
                Analytics.DeviceManagement.AccessibilityState.setAccessibilityState(
                        protectionEvent.enabled);
                return;
            }
            case 2: {
                InitGate gate = (InitGate) target;
                AntivirusEvent antivirusEvent = (AntivirusEvent) event;
                if (antivirusEvent.type == AntivirusEventType.Initialized) {
                    // Only the Initialized event type does anything; every other antivirus event
                    // leaves the gate unchanged.
                    gate.initialized = true;
                    gate.signalSink.emit(Signal.INSTANCE);
                    AntivirusEventRepository repository = gate.repository;
                    SwitchingEventListener listener = gate.listener;
                    // Initialization is seen only once, so stop listening
                    ((BaseKesEventRepository) repository).removeListener(listener);
                    gate.listener = null;
                    gate.repository = null;
                }
                return;
            }
            case 3: {
                LicenseEvent licenseEvent = (LicenseEvent) event;
                AnalyticsConsent consent = (AnalyticsConsent) target;
                // Only LicenseChangedEvent instances trigger an update; other license events are
                // ignored.
                if (licenseEvent instanceof LicenseChangedEvent) {
                    consent.updateAnalyticsState();
                }
                return;
            }
            case 4: {
                EventMarker eventMarker = (EventMarker) event;
                ConfirmDialogFragment dialog = (ConfirmDialogFragment) target;
                if (eventMarker instanceof ActivityResumeEvent) {
                    dialog.eventSource.removeListener(dialog.resultCallback);
                    FragmentActivity activity = dialog.requireActivity();
                    BrowsersIndexInfo$State state =
                            (BrowsersIndexInfo$State) SharedStateHolder.detectDefaultBrowser(activity).value4;
                    if (state == BrowsersIndexInfo$State.Ok) {
                        UiUtils.openBrowser(activity);
                    } else {
                        FragmentManager host = activity.getSupportFragmentManager();
                        // Each remaining state shows one dialog under a fixed tag; for example
                        // NoDefaultBrowser shows InfoDialogFragment as
                        // "set-default-browser-dialog", and any unlisted state shows nothing.
                        switch (state) {
                            case IncorrectDefaultBrowser:
                                DialogUtils.show(new ConfirmDialogFragment(),
                                        "reset-default-browser-dialog", host);
                                break;
                            case NoDefaultBrowser:
                                DialogUtils.show(new InfoDialogFragment(),
                                        "set-default-browser-dialog", host);
                                break;
                            case NoBrowser:
                                DialogUtils.show(new SafeBrowserDialogFragment(),
                                        "safebrowser-not-available-dialog", host);
                                break;
                            default:
                                break;
                        }
                    }
                }
                return;
            }
            default: {
                LanvaViaStateChangedEvent syncEvent =
                        (LanvaViaStateChangedEvent) event;
                NetworkEnabler enabler = (NetworkEnabler) target;
                // Configuration is applied only when the sync has Finished and Wi-Fi is on at that
                // moment; the configuration is fetched from the provider only then.
                if (syncEvent.state.state == AsyncState.Finished
                        && enabler.wifiManager.isWifiEnabled()) {
                    enabler.applyConfiguration(enabler.configProvider.get());
                }
                return;
            }
        }
    }
}
