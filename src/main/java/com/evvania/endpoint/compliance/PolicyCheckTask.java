/*
 * Runs one of three jobs on its owning service, chosen by id. Id 0 refreshes the policy state; id
 * 1 re-reads the device admin state and reports it as active or inactive; any other id reloads
 * policies from settings and then refreshes.
 */
package com.evvania.endpoint.compliance;

import com.evvania.kmsshared.DeviceAdminStatus;
import com.evvania.kmsshared.DeviceAdminChecker;

public final class PolicyCheckTask implements Runnable
{

    public PolicyCheckTask(DefaultComplianceService defaultcomplianceservice, int i)
    {
        id = i;
        owner = defaultcomplianceservice;
    }

    @Override
    public final void run()
    {
        switch(id)
        {
        case 0:
            owner.refreshPolicyState();
            return;
        case 1:
            owner.adminState.update(DeviceAdminChecker.getState(owner.getContext()));
            if(((DeviceAdminStatus) owner.adminStatus).isActive())
                owner.onDeviceAdminActive();
            else
                owner.onDeviceAdminInactive(owner.adminState);
            return;
        default:
            // A fresh Policies reads the stored JSON. Only when it differs are the policies
            // swapped, the change handled and a PoliciesChangedEvent published, but the refresh
            // runs either way.
            Policies policies = new Policies();
            if(!owner.getPolicies().same(policies))
            {
                owner.setPolicies(policies);
                owner.onPoliciesChanged();
                owner.getComplianceEvents().publish(new PoliciesChangedEvent());
            }
            owner.refreshPolicyState();
            return;
        }
    }

    public final int id;
    public final DefaultComplianceService owner;
}
