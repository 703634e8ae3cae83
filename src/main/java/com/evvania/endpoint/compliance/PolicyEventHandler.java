/*
 * Reacts to events from several sources by scheduling compliance work on the owning service's
 * scheduler. index selects the event kind this instance handles and must match the type of the
 * events it receives, or the cast throws ClassCastException. Most cases queue PolicyCheckTask id 0
 * to refresh the policy state. Device admin changes queue id 1, a finished LanvaVia state change
 * queues id 2 to reload policies, and two cases hand the event to TaskRunnable.
 */
package com.evvania.endpoint.compliance;

import com.evvania.antivirus.AntivirusEvent;
import com.dorrarex.location.LocationFound;
import com.dorrarex.location.LocationState;
import com.evvania.endpoint.appfiltering.AppAddedEvent;
import com.evvania.endpoint.appfiltering.AppFilteringEvent;
import com.evvania.endpoint.appfiltering.AppRemovedEvent;
import com.evvania.endpoint.appfiltering.AppUpdatedEvent;
import com.evvania.endpoint.appfiltering.TaskRunnable;
import com.evvania.events.EventHandler;
import com.evvania.events.Event2;
import com.evvania.kmsshared.DeviceAdminChangedEvent;
import com.evvania.kmsshared.DeviceAdminEvent;
import com.evvania.libadminkit.flow.AsyncState;
import app.license.LicenseEvent;
import restrictions.RestrictionEvent;
import app.lanvavia.LanvaViaStateChangedEvent;
import app.packages.AppEvent;

public final class PolicyEventHandler implements EventHandler
{

    public PolicyEventHandler(DefaultComplianceService defaultcomplianceservice, int i_)
    {
        index = i_;
        owner = defaultcomplianceservice;
    }

    @Override
    public final void onEvent(Object obj)
    {
        switch (index)
        {
        case 0:
        {
            // The cast only checks the event type; the event itself is not used.
            AppEvent recheckevent = (AppEvent)obj;
            owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
            return;
        }
        case 1:
        {
            app.accessibility.ProtectionEvent appstateevent = (app.accessibility.ProtectionEvent)obj;
            // The protection event is passed to TaskRunnable with selector 2, which decides what
            // runs.
            owner.getScheduler().execute(new TaskRunnable(2, owner, appstateevent));
            return;
        }
        case 2:
        {
            DeviceAdminEvent deviceadminevent = (DeviceAdminEvent)obj;
            // Other DeviceAdminEvent kinds are ignored; only a change queues the admin state
            // check.
            if (deviceadminevent instanceof DeviceAdminChangedEvent)
            {
                owner.getScheduler().execute(new PolicyCheckTask(owner, 1));
            }
            return;
        }
        case 3:
        {
            LocationState locationevent = (LocationState)obj;
            // A location update causes a recheck only when a geofence policy is enabled, and only
            // for LocationFound states.
            if (owner.findEnabledPolicy(PolicyType.GeofenceBreached) != null
                    && locationevent instanceof LocationFound)
            {
                owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
            }
            return;
        }
        case 4:
        {
            LicenseEvent licenseevent = (LicenseEvent)obj;
            owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
            return;
        }
        case 5:
        {
            AntivirusEvent antivirusevent = (AntivirusEvent)obj;
            // Only these four antivirus event types trigger a recheck; any other type is ignored.
            switch (antivirusevent.type)
            {
            case BasesUpdateFinished:
            case BasesExpired:
            case Initialized:
            case RtpModeChanged:
                owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
                break;
            default:
                break;
            }
            return;
        }
        case 6:
        {
            Event2 androidevent = (Event2)obj;
            owner.getScheduler().execute(new TaskRunnable(1, owner, androidevent));
            return;
        }
        case 7:
        {
            AppFilteringEvent appfilteringevent = (AppFilteringEvent)obj;
            // Only added, removed or updated apps trigger a recheck.
            if (appfilteringevent instanceof AppAddedEvent
                    || appfilteringevent instanceof AppRemovedEvent
                    || appfilteringevent instanceof AppUpdatedEvent)
            {
                owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
            }
            return;
        }
        case 8:
        {
            LanvaViaStateChangedEvent syncevent = (LanvaViaStateChangedEvent)obj;
            // Only a finished state triggers the reload, so intermediate states do not reload
            // policies.
            if (syncevent.state.state == AsyncState.Finished)
            {
                owner.getScheduler().execute(new PolicyCheckTask(owner, 2));
            }
            return;
        }
        default:
        {
            RestrictionEvent restrictionevent = (RestrictionEvent)obj;
            // Once the cast has succeeded, this test is false only for a null event, which is then
            // ignored.
            if (restrictionevent instanceof RestrictionEvent)
            {
                owner.getScheduler().execute(new PolicyCheckTask(owner, 0));
            }
            return;
        }
        }
    }
    public final int index;
    public final DefaultComplianceService owner;
}
